package com.selrator.coreengine.obfuscated

/** Utility class that helps skip sensor samples to attain desired sensor sample rate.  */
internal class SensorDelayFilter(private val delayInNanoSec: Double?) {

    /**
     * Starts at 0, so the first sample is accepted once its time reaches the delay.
     */
    private var lastSensorTime: Long = 0

    /**
     * Check if the time since the last accepted sample reaches the delay,
     * desired sensor update delay is passed via the constructor
     *
     * @param sensorTime time of the current sample
     * @return true if the sample should be skipped
     */
    fun shouldSkip(sensorTime: Long?): Boolean {
        val isSkipNeeded: Boolean
        // A null delay skips every sample, and so does a null sensor time.
        if (delayInNanoSec == null) {
            isSkipNeeded = true
        } else {
            if (sensorTime == null) {
                isSkipNeeded = true
            } else {
                // Example: with a delay of 1e7 and the last accepted time at 0, a sample at 5e6 is
                // skipped. A sample at 1.2e7 is accepted and becomes the new reference.
                val sensorSpan = (sensorTime - lastSensorTime).toDouble()
                if (sensorSpan >= delayInNanoSec) {
                    isSkipNeeded = false
                    lastSensorTime = sensorTime
                } else {
                    isSkipNeeded = true
                }
            }
        }
        return isSkipNeeded
    }
}
