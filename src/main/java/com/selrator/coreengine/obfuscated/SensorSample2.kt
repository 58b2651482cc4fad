package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 *
 * @param sensorTimeMillis - used to save the time duration obtained from the phone's sensor
 * @param pressure - used to save pressure obtained from the phone's pressure sensor
 * @param receivedTime  - used for saving the epoch timestamp
 */
abstract class SensorSample(
    @c_2("sensorTime") val sensorTimeMillis: Long,
    @c_2("pressure") val pressure: Float,
    receivedTime: Long
) {
    /**
     * receivedTime is not a property itself; it is kept only as systemTimeStamp.
     */
    @c_2("systemTimeStamp")
    val systemTimeStamp = receivedTime
}
