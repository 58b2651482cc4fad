/*
 * Packs a series of location readings into seven arrays, one per quantity, as a serializable
 * payload. Equality and hashing are overridden so that two instances match when every array holds
 * the same elements in the same order.
 */
package com.selrator.collisionevent.beans.payload

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class LocationModelData(
    val accuracy: FloatArray,
    val altitude: FloatArray,
    val bearing: FloatArray,
    val latitude: FloatArray,
    val longitude: FloatArray,
    val speed: FloatArray,
    val sensorTime: LongArray
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an instance of the exact same runtime class can be equal. A null argument also
        // fails here, because other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false

        other as LocationModelData

        if (!accuracy.contentEquals(other.accuracy)) return false
        if (!altitude.contentEquals(other.altitude)) return false
        if (!bearing.contentEquals(other.bearing)) return false
        if (!latitude.contentEquals(other.latitude)) return false
        if (!longitude.contentEquals(other.longitude)) return false
        if (!speed.contentEquals(other.speed)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Each array's content hash is folded in with the multiplier 31, in the same field order
        // that equals checks, so equal instances always share a hash. For example, hashes a then b
        // give 31*a+b.
        var result = accuracy.contentHashCode()
        result = 31 * result + altitude.contentHashCode()
        result = 31 * result + bearing.contentHashCode()
        result = 31 * result + latitude.contentHashCode()
        result = 31 * result + longitude.contentHashCode()
        result = 31 * result + speed.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        return result
    }
}
