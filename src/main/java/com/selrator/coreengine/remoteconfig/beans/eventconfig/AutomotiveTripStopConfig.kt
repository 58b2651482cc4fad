/*
 * Holds the remote-config thresholds for deciding when an automotive trip stops, decoded from JSON
 * with kotlinx.serialization, where each property maps to a JSON key of the same name.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key absent from the JSON falls back to its default, so an empty object yields a full config;
 * for example, maxTripRecordingTimeSeconds defaults to 25200 seconds (seven hours) and
 * locationDurationSeconds to 360 seconds (six minutes).
 */
@Serializable
data class AutomotiveTripStopConfig(
    @SerialName("locationInactivityTimeout") val locationInactivityTimeout: Int = 360,
    @SerialName("locationStopSpeedInMPH") val locationStopSpeedInMPH: Float = 10f,
    @SerialName("locationDurationSeconds") val locationDurationSeconds: Int = 360,
    @SerialName("locationPointsRequired") val locationPointsRequired: Int = 5,
    @SerialName("motionStopSpeedMPH") val motionStopSpeedMPH: Float = 5f,
    @SerialName("motionStopPointsRequired") val motionStopPointsRequired: Int = 3,
    @SerialName("minBatteryLevelWhileCharging") val minBatteryLevelWhileCharging: Float = 0.05f,
    @SerialName("minBatteryLevelWhileUnPlugged") val minBatteryLevelWhileUnPlugged: Float = 0.15f,
    @SerialName("maxTripRecordingDistanceMiles") val maxTripRecordingDistanceMiles: Float = 1000f,
    @SerialName("maxTripRecordingTimeSeconds") val maxTripRecordingTimeSeconds: Int = 25200,
    @SerialName("locationEndTimeSpeedInMPH") val locationEndTimeSpeedInMPH: Float = 2.75f,

    )
