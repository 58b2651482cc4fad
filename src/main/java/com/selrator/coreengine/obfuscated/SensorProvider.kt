/*
 * Fans out accelerometer, gyroscope, barometer and location readings from SensorRegistry to
 * common-event receivers and to MemsDataManager. Receivers sign up through dataRequestor, which
 * stores each kind's sampling period. Start registers the registry callbacks with those periods
 * and marks a trip start, and stop undoes both. Each reading is turned into SensorData or
 * LocationData, handed to every receiver of that kind, and then added to the manager. Receivers
 * must register before start, because the periods are read only there.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.commonevent.beans.LocationData
import com.selrator.commonevent.beans.SensorData
import com.selrator.commonevent.sensor.ICommonEventSensorDataRequestor
import com.selrator.commonevent.sensor.ICommonEventSensorReceiver

/**
 * Forwards sensor and location data to the registered common-event receivers
 * and to the MEMS data manager.
 */
internal class SensorProvider(context: Context, private val memsDataManager: MemsDataManager) {
    private val tag = "CEMS_Provider"
    /**
     * Zero means no period was requested, and start then uses 40,000 µs, which is 25 samples a
     * second.
     */
    private var accelerometerSamplingPeriodUs = 0
    private var gyroscopeSamplingPeriodUs = 0
    private var barometerSamplingPeriodUs = 0
    private var locationSamplingPeriodUs = 0

    private val sensorServiceLocator = SensorRegistry.getInstance(context)

    private val accelerometerReceivers = mutableListOf<ICommonEventSensorReceiver>()
    private val gyroscopeReceivers = mutableListOf<ICommonEventSensorReceiver>()
    private val barometerReceivers = mutableListOf<ICommonEventSensorReceiver>()
    private val locationReceivers = mutableListOf<ICommonEventSensorReceiver>()

    private val accelerometerCallback =
        SensorCallbacks.SensorCallback<AccelerometerReading> { onAccelerometer(it) }
    private val gyroscopeCallback =
        SensorCallbacks.SensorCallback<GyroscopeReading> { onGyroscope(it) }
    private val barometerCallback =
        SensorCallbacks.SensorCallback<SensorSample2> { onBarometer(it) }
    private val locationCallback = LocationUpdater.LocationListener2 { onLocation(it) }

    fun start() {
        // A period set earlier is kept, so registerForAccelerometerData with 20,000 before start
        // gives 20,000, and otherwise the period is 40,000. A value set after start waits for the
        // next start.
        accelerometerSamplingPeriodUs = if (accelerometerSamplingPeriodUs != 0) accelerometerSamplingPeriodUs else 40_000
        barometerSamplingPeriodUs = if (barometerSamplingPeriodUs != 0) barometerSamplingPeriodUs else 40_000
        gyroscopeSamplingPeriodUs = if (gyroscopeSamplingPeriodUs != 0) gyroscopeSamplingPeriodUs else 40_000

        sensorServiceLocator.startLocationUpdates(locationCallback)
        sensorServiceLocator.registerAccelerometer(accelerometerCallback, accelerometerSamplingPeriodUs)
        sensorServiceLocator.registerGyroscope(gyroscopeCallback, gyroscopeSamplingPeriodUs)
        sensorServiceLocator.registerBarometer(barometerCallback, barometerSamplingPeriodUs)

        // The manager learns of the trip only after all callbacks are registered, and in stop only
        // after they are removed.
        memsDataManager.onTripStart()
    }

    fun stop() {
        sensorServiceLocator.unregisterAccelerometer(accelerometerCallback)
        sensorServiceLocator.unregisterGyroscope(gyroscopeCallback)
        sensorServiceLocator.unregisterBarometer(barometerCallback)
        sensorServiceLocator.stopLocationUpdates(locationCallback)

        memsDataManager.onTripStop()
    }

    /**
     * A null event, or an event without a location, is dropped and reaches neither the receivers
     * nor the manager.
     */
    private fun onLocation(event: LocationEvent?) {
        val loc = event?.getLocation()

        if (loc != null) {
            // Send the location data on the location receivers.
            val uncertainty = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // Vertical accuracy exists on Location only from Android O (API 26), so older
                // devices report 0.
                loc.verticalAccuracyMeters else 0F
            // Passes both clocks: the fix's elapsed-realtime nanos and the event's own nanos,
            // which the !! requires to be non-null. It also passes the fix's wall-clock time in
            // milliseconds.
            val locationOnly = LocationData(loc.latitude, loc.longitude,
                loc.speed, loc.accuracy, uncertainty, loc.altitude, loc.bearing,
                loc.elapsedRealtimeNanos, event.getTimeNanos()!!,
                loc.time)
            locationReceivers.forEach { it.onLocationUpdate(locationOnly) }

            // Pass the location data on to the MEMS data manager.
            memsDataManager.addLocationData(locationOnly)
        }
    }

    /**
     * Each register call appends the receiver without checking for duplicates and overwrites that
     * kind's period with the latest value. Each unregister clears every receiver of the kind but
     * keeps the period and leaves the registry callback active, so readings still reach the
     * manager.
     */
    val dataRequestor: ICommonEventSensorDataRequestor =
        object : ICommonEventSensorDataRequestor {
            override fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
                locationSamplingPeriodUs = samplingPeriodUs
                locationReceivers.add(sensorReceiver)
            }

            override fun unregisterFromLocationData() {
                locationReceivers.clear()
            }

            override fun registerForAccelerometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
                accelerometerSamplingPeriodUs = samplingPeriodUs
                accelerometerReceivers.add(sensorReceiver)
            }

            override fun unregisterFromAccelerometerData() {
                accelerometerReceivers.clear()
            }

            override fun registerForGyroscopeData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
                gyroscopeSamplingPeriodUs = samplingPeriodUs
                gyroscopeReceivers.add(sensorReceiver)
            }

            override fun unregisterFromGyroscopeData() {
                gyroscopeReceivers.clear()
            }

            override fun registerForBarometerData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int) {
                barometerSamplingPeriodUs = samplingPeriodUs
                barometerReceivers.add(sensorReceiver)
            }

            override fun unregisterFromBarometerData() {
                barometerReceivers.clear()
            }
        }

    /**
     * Null readings are ignored, and receivers get the data before the manager does.
     */
    private fun onAccelerometer(reading: AccelerometerReading?) {
        if (reading != null) {
            val sensorData = SensorData(reading.x, reading.y, reading.z, reading.sensorTime, reading.systemTimeStamp,
                1)

            // Send the accelerometer data on the accelerometer receivers.
            accelerometerReceivers.forEach { it.onSensorEvent(sensorData) }

            // Pass the data on to the MEMS data manager.
            memsDataManager.addAccelerometerData(sensorData)
        }
    }

    private fun onBarometer(sample: SensorSample2?) {
        if (sample != null) {
            // Pressure goes in the first axis slot and the other two are zero, since SensorData
            // carries three values.
            val sensorData =
                SensorData(sample.pressure, 0.toFloat(), 0.toFloat(), sample.sensorTime,
                    sample.systemTimeStamp, 6)

            // Send the barometer data on the barometer receivers.
            barometerReceivers.forEach { it.onSensorEvent(sensorData) }

            // Pass the data on to the MEMS data manager.
            memsDataManager.addBarometerData(sensorData)
        }
    }

    /**
     * Follows the same flow as onAccelerometer, with gyroscope axes and its own last argument.
     */
    private fun onGyroscope(reading: GyroscopeReading?) {
        if (reading != null) {
            val sensorData = SensorData(reading.x, reading.y, reading.z, reading.sensorTime, reading.systemTimeStamp,
                4)

            // Send the gyroscope data on the gyroscope receivers.
            gyroscopeReceivers.forEach { it.onSensorEvent(sensorData) }

            // Pass the data on to the MEMS data manager.
            memsDataManager.addGyroscopeData(sensorData)
        }
    }
}
