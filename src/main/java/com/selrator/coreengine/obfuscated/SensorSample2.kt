package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

/**
 *
 * @param sensorTimeMillis - used to save the time duration obtained from the phone's sensor
 * @param pressure - used to save pressure obtained from the phone's pressure sensor
 * @param receivedTime  - used for saving the epoch timestamp
 */
abstract class SensorSample(
    @SerializedName("sensorTime") val sensorTimeMillis: Long,
    @SerializedName("pressure") val pressure: Float,
    receivedTime: Long
) {
    /**
     * receivedTime is not a property itself; it is kept only as systemTimeStamp.
     */
    @SerializedName("systemTimeStamp")
    val systemTimeStamp = receivedTime
}
