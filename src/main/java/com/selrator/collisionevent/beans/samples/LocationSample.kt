/*
 * Serializable location fix that also carries the shared sample timestamps from IBaseSample; in
 * serialized form horizontalAccuracy is named "accuracy" and locProviderTimestamp is named
 * "gpsSatelliteTime", while other fields keep their property names.
 */
package com.selrator.collisionevent.beans.samples

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationSample(

    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    @SerialName("accuracy") val horizontalAccuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,

    @SerialName("gpsSatelliteTime") val locProviderTimestamp: Long,

    override val timestamp: Long,
    override val systemTimestamp: Long
) : IBaseSample {
    companion object {

        @JvmStatic
        fun defaultSample(): LocationSample {
           return LocationSample(
                0.0,
                0.0,
                0.0f,
                0.0f,
                0.0f,
                0.0,
                0.0f,
                0,
                0,
                0
            )
        }
    }
}
