/*
 * Holds a serializable pair of parallel arrays, magnitudes and their sensor timestamps, with
 * equals and hashCode overridden so two instances compare and hash by array contents rather than
 * by array identity.
 */
package com.selrator.collisionevent.beans.payload

import kotlinx.serialization.Serializable

@Serializable
data class MotionModelData(val magnitude: FloatArray,
                      val sensorTime: LongArray) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MotionModelData

        if (!magnitude.contentEquals(other.magnitude)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = magnitude.contentHashCode()
        // Uses the same 31-multiplier fold as MotionData, over both arrays.
        result = 31 * result + sensorTime.contentHashCode()
        return result
    }
}
