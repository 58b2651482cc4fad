package com.selrator.appex.core.api.measurements

/**
 * An amount of storage held in the unit it was given in and read back in bytes.
 */
class StorageConverter(val value: Long, val unit: StorageUnit = StorageUnit.BYTES) {

    enum class StorageUnit(val bytes: Long) {
        BYTES(1L),
        KILOBYTES(1024L),
        MEGABYTES(1024L * 1024L),
        GIGABYTES(1024L * 1024L * 1024L)
    }

    fun toBytes(): Double = value.toDouble() * unit.bytes

    fun toKilobytes(): Double = toBytes() / StorageUnit.KILOBYTES.bytes

    override fun toString(): String = "$value ${unit.name.lowercase()}"
}
