package com.selrator.sensor.listener

import com.selrator.sensor.beans.SensorError

/**
 * Receives a sensor provider's updates (an ActivityRecognitionResult, an
 * ActivityTransitionResult...) and failures.
 */
interface ISensorListener {
    fun onSensorUpdate(update: Any)
    fun onSensorError(error: SensorError)
}
