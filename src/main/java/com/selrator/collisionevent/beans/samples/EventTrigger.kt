/*
 * Holds one event record: the accel and speed thresholds, the event's timestamp, speed and
 * coordinates, and arrays of motion and location samples. A data class compares array properties
 * by reference, so equals and hashCode are overridden to make triggers with equal fields and
 * element-wise equal sample arrays match and hash alike.
 */
package com.selrator.collisionevent.beans.samples

data class EventTrigger(
    // Event Metadata
    val accelThreshold: Float,
    val speedThreshold: Float,
    val eventTimestamp: Long,
    val eventSpeed: Float,
    val eventLatitude: Double,
    val eventLongitude: Double,

    // Samples
    val eventAccelData: Array<MotionSample>,
    val eventLocData: Array<LocationSample>
) {
    // Arrays are compared and hashed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EventTrigger

        // Floats and Doubles are compared with ==, so a NaN field makes two distinct instances
        // unequal.
        if (accelThreshold == other.accelThreshold && speedThreshold == other.speedThreshold) {
            if (eventTimestamp != other.eventTimestamp) return false
            if (eventSpeed == other.eventSpeed && eventLatitude == other.eventLatitude &&
                eventLongitude == other.eventLongitude
            ) {
                if (!eventAccelData.contentEquals(other.eventAccelData)) return false
                if (!eventLocData.contentEquals(other.eventLocData)) return false
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        var result = accelThreshold.hashCode()
        result = 31 * result + speedThreshold.hashCode()
        result = 31 * result + eventTimestamp.hashCode()
        result = 31 * result + eventSpeed.hashCode()
        result = 31 * result + eventLatitude.hashCode()
        result = 31 * result + eventLongitude.hashCode()
        // contentHashCode pairs with contentEquals above, so triggers that are equal also get
        // equal hashes.
        result = 31 * result + eventAccelData.contentHashCode()
        result = 31 * result + eventLocData.contentHashCode()
        return result
    }
}
