/*
 * Tracks the latest reading from the device's pressure sensor while the process is resumed. A cold
 * callbackFlow registers a sensor listener when it is collected and unregisters it when collection
 * stops. The init block collects that flow inside repeatOnLifecycle(RESUMED) on the process
 * lifecycle, so the listener is added on each resume and removed when the app leaves that state.
 * Each reading replaces pressure, which keeps its last value after the app goes to the background.
 */
package com.ralnovik.android.telemetry

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Updates [pressure] as long as the app is in the foreground. Will be `null` on devices without a
 * pressure sensor or before the app has resumed.
 */
class SensorTelemetry(context: Context) {
    private val sensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Each collection creates and registers its own listener. trySend does not suspend, and its
     * result is ignored.
     */
    private val pressureSensorEventFlow = callbackFlow {
        val eventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event?.let { sensorEvent ->
                    trySend(sensorEvent.values[0])
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }

        // false asks for the non-wake-up pressure sensor.
        val pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE, false)
        pressureSensor?.also {
            // Int.MAX_VALUE is passed as both the sampling period and the maximum report latency,
            // in microseconds.
            sensorManager.registerListener(
                eventListener,
                pressureSensor,
                Int.MAX_VALUE,
                Int.MAX_VALUE
            )
        }

        // awaitClose keeps the flow open until the collector is cancelled, and then removes the
        // listener.
        awaitClose {
            if (pressureSensor != null) {
                Timber.d("Stopping pressure sensor listener")
                sensorManager.unregisterListener(eventListener)
            }
        }
    }

    var pressure: Float? = null

    init {
        val resumedLifecycle = ProcessLifecycleOwner.get()
        resumedLifecycle.lifecycleScope.launch {
            resumedLifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Timber.d("Start sensor update loop")

                // Returning ends the block for this resume only. The check runs again on the next
                // resume.
                if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE, false) == null) {
                    // no pressure sensor on device. nothing to do
                    Timber.w("No pressure sensor on device, not collecting data")
                    return@repeatOnLifecycle
                } else {
                    pressureSensorEventFlow.collect {
                        pressure = it
                    }
                }
            }
        }
    }
}
