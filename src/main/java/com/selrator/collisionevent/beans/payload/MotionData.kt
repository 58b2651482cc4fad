/*
 * Turns an array of motion samples into a serializable payload of five parallel primitive arrays,
 * one per sample field, so index i in every array describes the same sample. The companion create
 * method gathers the fields into growable lists in one pass and then copies them into primitive
 * arrays. equals and hashCode are overridden so payloads compare and hash by array contents rather
 * than by reference.
 */
package com.selrator.collisionevent.beans.payload

import com.selrator.collisionevent.beans.samples.MotionSample
import kotlinx.serialization.Serializable

@Serializable
data class MotionData(val axisX: FloatArray,
                          val axisY: FloatArray,
                          val axisZ: FloatArray,
                          val sensorTime: LongArray,
                          val systemTime : LongArray) {
    companion object{
        /**
         * From the motion data array, create the POJO which can be
         * set to the upload payload
         *
         */
        @JvmStatic
        fun create(motionData: Array<MotionSample>) : MotionData {
            val axisX: ArrayList<Float> = ArrayList()
            val axisY: ArrayList<Float> = ArrayList()
            val axisZ: ArrayList<Float> = ArrayList()
            val sensorTime: ArrayList<Long> = ArrayList()
            val systemTime : ArrayList<Long> = ArrayList()
            // Every field of a sample is appended in the same iteration, which keeps all five
            // lists as long as the input; an empty input gives five empty arrays.
            for (sample: MotionSample in motionData) {
                axisX.add(sample.x)
                axisY.add(sample.y)
                axisZ.add(sample.z)
                sensorTime.add(sample.timestamp)
                systemTime.add(sample.systemTimestamp)
            }
            return MotionData(axisX.toFloatArray(), axisY.toFloatArray(),
                axisZ.toFloatArray(), sensorTime.toLongArray(),
                systemTime.toLongArray())
        }
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MotionData

        if (!axisX.contentEquals(other.axisX)) return false
        if (!axisY.contentEquals(other.axisY)) return false
        if (!axisZ.contentEquals(other.axisZ)) return false
        if (!sensorTime.contentEquals(other.sensorTime)) return false
        if (!systemTime.contentEquals(other.systemTime)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each content hash with multiplier 31, in the same field order that equals checks,
        // so payloads with equal contents also hash alike.
        var result = axisX.contentHashCode()
        result = 31 * result + axisY.contentHashCode()
        result = 31 * result + axisZ.contentHashCode()
        result = 31 * result + sensorTime.contentHashCode()
        result = 31 * result + systemTime.contentHashCode()
        return result
    }
}
