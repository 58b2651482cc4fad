package com.selrator.appex.core.api.driving

/**
 * Type of [DrivingEvent] triggered by the driving engine.
 */
enum class DrivingEventType {
    /**
     * A type of event triggered when the driving engine detects driver braking during a trip.
     * [DrivingEvent.detectedMeasurements] can have 4 values, xGForce, yGForce, severity, type:AVG
     */
    BRAKING,

    /**
     * A type of event triggered when the driving engine detects driver acceleration during a trip.
     * [DrivingEvent.detectedMeasurements] can have 4 values, xGForce, yGForce, severity, type:AVG
     */
    ACCELERATION,

    /**
     * A type of event triggered when the driving engine detects driver speeding during a drive.
     * [DrivingEvent.detectedMeasurements] returns value of [MeasurementType.DRIVER_SPEEDING_MPH]
     */
    SPEEDING,

    /**
     * A type of event triggered when the driving engine detects the device has been locked.
     */
    PHONE_LOCKED,

    /**
     * A type of event triggered when the driving engine detects the device has been unlocked.
     */
    PHONE_UNLOCKED,

    /**
     * A type of event triggered when the end user has been involved in a collision.
     */
    COLLISION,

    /**
     * A type of event triggered when the driving engine detects distracted movement.
     * [DrivingEvent.detectedMeasurements] returns value of [MeasurementType.DISTRACTED_MOVEMENT]
     */
    PHONE_MOVEMENT,

    /**
     * A type of event triggered when the driving engine detects distracted usage.
     * [DrivingEvent.detectedMeasurements] returns value of [MeasurementType.DISTRACTED_USAGE]
     */
    PHONE_USAGE,

    /**
     * A type of event triggered when the driving engine detects an incoming call.
     * */
    INCOMING_CALL,

    /**
     * A type of event triggered when the driving engine detects an outgoing call.
     */
    OUTGOING_CALL,

    /**
     * Not used in transmission and reception only.
     */
    UNKNOWN,

    /**
     * Type of [DrivingEvent] that is triggered with FatalCollision.
     */
    COLLISION_AMD;

    companion object {
        /**
         * Returns a Driving Event Type for the raw value.
         * @param code The raw event type value.
         * @return The matching Driving Event Type, or [UNKNOWN] if none matches.
         */
        fun from(code: Int): DrivingEventType {
            // Any code not listed, including zero and negatives, falls through to UNKNOWN instead
            // of throwing. Branch order does not matter because every listed code is distinct.
            return when (code) {
                1 -> BRAKING
                2 -> ACCELERATION
                // The five-digit codes 10103 and 10104 share their types with 103 and 104 below.
                // Change both when retargeting either.
                10103 -> PHONE_MOVEMENT
                10104 -> PHONE_USAGE
                // Three raw codes become SPEEDING, and several others share a type, so the
                // original code cannot be recovered from the result.
                3, 10401, 401 -> SPEEDING
                101 -> PHONE_LOCKED
                102 -> PHONE_UNLOCKED
                103 -> PHONE_MOVEMENT
                104 -> PHONE_USAGE
                201 -> COLLISION
                202 -> COLLISION_AMD
                105 -> INCOMING_CALL
                106 -> OUTGOING_CALL
                else -> UNKNOWN
            }
        }
    }
}
