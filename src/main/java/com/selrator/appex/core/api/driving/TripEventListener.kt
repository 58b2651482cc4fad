package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

/**
 * Every TripEvent callback here is a no-op, so a client can subclass this and override only the
 * events it cares about. The class is not abstract, so each new TripEvent method needs an empty
 * override here or this class stops compiling.
 */
open class TripEventListener : TripEvent {

    override fun onAccelerationDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onBrakingDetected(event: DrivingEvent) {
        // Do nothing
    }

    /**
     * Collisions reach nothing unless a subclass overrides this.
     */
    override fun onCollisionDetected(event: DrivingEvent) {
        // Do nothing
    }

    /**
     * The level is documented as 0 to 100 and is ignored by default.
     */
    override fun onGPSAccuracyChanged(level: Int) {
        // Do nothing
    }

    override fun onIncomingCallDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onInterruptedTripFound(event: DrivingEngineTripInfo) {
        // Do nothing
    }

    override fun onLogUploadedFailed(date: DateConverter) {
        // Do nothing
    }

    override fun onLogUploadedSuccess(date: DateConverter) {
        // Do nothing
    }

    override fun onOutgoingCallDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onPhoneLockDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onPhoneMovementDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onPhoneUnlockDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onPhoneUseageDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onSpeedingDetected(event: DrivingEvent) {
        // Do nothing
    }

    override fun onTripError(error: DrivingError) {
        // Do nothing
    }

    override fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo) {
        // Do nothing
    }

    override fun onTripSaved(tripInfo: DrivingEngineTripInfo) {
        // Do nothing
    }

    override fun onTripStart(tripInfo: DrivingEngineTripInfo) {
        // Do nothing
    }

    override fun onTripStop(tripInfo: DrivingEngineTripInfo) {
        // Do nothing
    }

    override fun onTripUploaded(tripId: String, timeStamp: DateConverter) {
        // Do nothing
    }
}
