package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Configuration for the automotive trip summary.
 *
 * This data class holds various configuration settings related to trip summaries,
 * such as minimum trip duration, distance, and timing intervals.
 *
 * @property minTripDurationSeconds The minimum duration (in seconds) for a trip to be considered.
 * @property minTripDistanceMiles The minimum distance (in miles) for a trip to be considered.
 * @property geoPointIntervalToleranceSeconds The allowed tolerance (in seconds) for the interval between geoPoints.
 * @property geoPointIntervalSeconds The interval (in seconds) at which geoPoints are recorded.
 * @property saveIntervalSeconds The interval (in seconds) at which trip data is saved.
 */

@Serializable
internal data class AutomotiveTripSummaryConfig(
    val minTripDurationSeconds: Float = 180.0f,
    val minTripDistanceMiles: Float = 0.186411f, //300m
    val geoPointIntervalToleranceSeconds: Float = 0.05f,
    val geoPointIntervalSeconds: Float = 15.0f,
    val saveIntervalSeconds: Float = 300.0f,
)
