package com.selrator.commonevent.sensor

/**
 * Each data type is registered separately, with its own receiver and sampling period in
 * microseconds, so one receiver can be passed for several types at different rates. The unregister
 * methods take no receiver and name only the data type, so each one stops that type as a whole
 * rather than detaching one receiver.
 */
interface ICommonEventSensorDataRequestor {
    /***
     * This method register for location data.
     * @param sensorReceiver: The receiver that will be used to process the register data.
     * @param samplingPeriodUs The rate in microseconds at which new values
     * will be requested.
     **/
    fun registerForLocationData(sensorReceiver: ICommonEventSensorReceiver, samplingPeriodUs: Int)

    /**
     * This method register for accelerometer data.
     * @param sensorReceiver: The receiver that will be used to process the register data.
     * @param samplingPeriodUs The rate in microseconds at which new values
     * will be requested.
     * */
    fun registerForAccelerometerData(
        sensorReceiver: ICommonEventSensorReceiver,
        samplingPeriodUs: Int
    )

    /**
     * This method register for gyroscope data.
     * @param sensorReceiver: The receiver that will be used to process the register data.
     * @param samplingPeriodUs The rate in microseconds at which new values
     * will be requested.
     * */
    fun registerForGyroscopeData(
        sensorReceiver: ICommonEventSensorReceiver,
        samplingPeriodUs: Int
    )

    /**
     * This method register for barometer data.
     * @param sensorReceiver: The receiver that will be used to process the register data.
     * @param samplingPeriodUs The rate in microseconds at which new values
     * will be requested.
     * */
    fun registerForBarometerData(
        sensorReceiver: ICommonEventSensorReceiver,
        samplingPeriodUs: Int
    )

    /**
     * Unregister location data.
     * */
    fun unregisterFromLocationData()

    /**
     * Unregister accelerometer data.
     * */
    fun unregisterFromAccelerometerData()

    /**
     * Unregister gyroscope data.
     * */
    fun unregisterFromGyroscopeData()

    /**
     * Unregister barometer data.
     * */
    fun unregisterFromBarometerData()
}
