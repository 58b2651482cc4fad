package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DateConverter

/**
 * Trip event callback to pass events and information happening during a trip to the client app.
 */
interface TripEvent {

    /**
     * Trigger in real-time when an acceleration has been detected.
     * @param event The driving event object with information about the acceleration.
     */
    fun onAccelerationDetected(event: DrivingEvent)

    /**
     * Triggered in real-time when the driver breaks.
     * @param event The driving event object with information about the breaking.
     */
    fun onBrakingDetected(event: DrivingEvent)

    /**
     * Triggered in real-time when a collision has been detected.
     * @param event The driving event object with information about the collision.
     */
    fun onCollisionDetected(event: DrivingEvent)

    /**
     * Returns the GPS accuracy in percentages during a trip and off trip.
     * @param level an int from 0 to 100 indicating the current GPS strength
     */
    fun onGPSAccuracyChanged(level: Int)

    /**
     * Returns the incoming call during a trip and off trip.
     * @param event The driving event object with information about the incoming call.
     */
    fun onIncomingCallDetected(event: DrivingEvent)

    /**
     * Returns the interrupted trip.
     * @param event [DrivingEngineTripInfo] with details about the trip.
     */
    fun onInterruptedTripFound(event: DrivingEngineTripInfo)

    /**
     * Triggered after completion of the process to upload the current log for server-side
     * analysis.
     * @param date The time stamp [DateConverter] value for timestamp information as a date.
     */
    fun onLogUploadedFailed(date: DateConverter)

    /**
     * Returns Triggered after completion of the process to upload the current log for server-side
     * analysis.
     * @param date The time stamp [DateConverter] value for timestamp information as a date.
     */
    fun onLogUploadedSuccess(date: DateConverter)

    /**
     * Returns the outgoing call during a trip and off trip.
     * @param event The driving event object with information about the outgoing call.
     */
    fun onOutgoingCallDetected(event: DrivingEvent)

    /**
     * Triggered in real-time when the phone is locked.
     * @param event The driving event object with information about the phone locking.
     */
    fun onPhoneLockDetected(event: DrivingEvent)

    /**
     * Returns the movement of the phone during a trip and off trip.
     * @param event The driving event object with information about the phone movement.
     */
    fun onPhoneMovementDetected(event: DrivingEvent)

    /**
     * Returns whether the phone is unlocked during a trip and off trip.
     * @param event The driving event object with information about the phone unlocking.
     */
    fun onPhoneUnlockDetected(event: DrivingEvent)

    /**
     * Returns the usage of phone during a trip and off trip.
     * @param event The driving event object with information about the phone usage.
     */
    fun onPhoneUseageDetected(event: DrivingEvent)

    /**
     * Returns speeding during a trip and off trip when user is speeding.
     * @param event The driving event object with information about the speed of the driver.
     */
    fun onSpeedingDetected(event: DrivingEvent)

    /**
     * Returns trip error during a trip and off trip.
     * @param error [DrivingError] with details about trip error.
     */
    fun onTripError(error: DrivingError)

    /**
     * Returns the recording stopped during a trip and off trip.
     * @param tripInfo [DrivingEngineTripInfo] with details about the trip.
     */
    fun onTripRecordingStopped(tripInfo: DrivingEngineTripInfo)

    /**
     * Returns the trip saved during a trip and off trip.
     * @param tripInfo [DrivingEngineTripInfo] with details about the trip.
     */
    fun onTripSaved(tripInfo: DrivingEngineTripInfo)

    /**
     * Returns trip start during a trip and off trip.
     * @param tripInfo [DrivingEngineTripInfo] with details about the trip.
     */
    fun onTripStart(tripInfo: DrivingEngineTripInfo)

    /**
     * Returns trip stop during a trip and off trip.
     * @param tripInfo [DrivingEngineTripInfo] with details about the trip.
     */
    fun onTripStop(tripInfo: DrivingEngineTripInfo)

    /**
     * Returns trip upload during a trip and off trip.
     * @param tripId The unique String value for the trip ID.
     * @param timeStamp The time stamp [DateConverter] value for trip upload completion.
     */
    fun onTripUploaded(tripId: String, timeStamp: DateConverter)
}
