/*
 * Runs delayed callbacks off accelerometer readings instead of a timer. Each callback is stored
 * with a delay in milliseconds, and the accelerometer listener stays registered while the list is
 * non-empty. Each handled reading calls onNotify for every callback whose delay has passed since
 * the system timestamp of the latest register call. A fired callback stays in the list and fires
 * again on later readings until unregister removes it. When the CommonUtils flag read at
 * construction is false, register and unregister do nothing and return false.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context

open class SensorAlarmScheduler internal constructor(private val context: Context) {

    private val enabled = CommonUtils.getBoolean(context, 1, false)
    private val callbackList = ArrayList<Pair<Long, Callback>>()
    /**
     * Starts at -1000 so the first reading with a positive timestamp passes the one-second gate,
     * and unregister resets it for the same effect.
     */
    private var lastSensorTimestamp = -1000L
    private var sensorElapsedTime = 0L
    /**
     * Set by every register call, even a rejected one, so all delays restart from the newest
     * registration. Example: register at 5000 with delay 3000, and a reading at 8000 gives 3000
     * and fires.
     */
    private var lastSystemTime = 0L

    fun register(callback: Callback, notifyAt: Long, systemTimeStamp: Long): Boolean {
        synchronized(callbackList) {
            lastSystemTime = systemTimeStamp
            if (!enabled || notifyAt == 0L || containsCallback(callback)) return false
            callbackList.add(Pair(notifyAt, callback))
            if (callbackList.size == 1) {
                // Register for accelerometer updates with an update interval of about 1 second.
                SensorRegistry.getInstance(context)
                    .registerAccelerometer(accelerometerListener,1000000)
                if (callback.toString().contains("TripAutoStopMonitor"))
                    Logger.info("SB_T", "registerNewAlarm", "TripAutoStopMonitor")
            }
            return true
        }
    }

    fun unregister(callback: Callback): Boolean {
        synchronized(callbackList) {
            lastSensorTimestamp = -1000
            if (!enabled || callbackList.size == 0) return false
            for (callbackPair in callbackList) {
                if (callbackPair.second == callback) {
                    callbackList.remove(callbackPair)
                    if (callbackList.size == 0) {
                        // Unregister since we are no longer using the accelerometer.
                        SensorRegistry.getInstance(context)
                            .unregisterAccelerometer(accelerometerListener)
                        if (callback.toString().contains("TripAutoStopMonitor"))
                            Logger.info("SB_T", "unregisterNewAlarm", "TripAutoStopMonitor")
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * A callback for notifying the listener that an alarm is triggered.
     */
    interface Callback {
        fun onNotify()
    }

    private fun containsCallback(callback: Callback): Boolean {
        for (callbackPair in callbackList) {
            if (callback == callbackPair.second) return true
        }
        return false
    }

    private fun onSensorUpdate(reading: AccelerometerReading?) {
        try {
            // A missing reading fails here and is logged below.
            val tsmillis = reading!!.systemTimeStamp
            if ( tsmillis  > lastSensorTimestamp + 1_000L) {
                lastSensorTimestamp = tsmillis
                sensorElapsedTime = tsmillis - lastSystemTime

                // Iterates a copy so a callback may register or unregister from onNotify without
                // altering the list being walked.
                for (callbackPair in ArrayList(callbackList)) {
                    val triggertimeInMillis: Long = callbackPair.first
                    if ((tsmillis - lastSystemTime) >= triggertimeInMillis) {
                        Logger.logInfo(true, "SB_T", "sensorElapsedTime", "${sensorElapsedTime}")
                        callbackPair.second.onNotify()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError(true, "SB_T", "onSensorUpdate", " Exception = ${e.localizedMessage}")
        }
    }

    private val accelerometerListener =
        SensorCallbacks.SensorCallback<AccelerometerReading> { onSensorUpdate(it) }

    companion object
}
