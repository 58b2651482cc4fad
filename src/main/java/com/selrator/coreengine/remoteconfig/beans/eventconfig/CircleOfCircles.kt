package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Data class representing the configuration for Circle of Circles.
 *
 * @property minGeofenceRadius The minimum radius for the geofence used in Circle of Circles. Default is 100.
 * @property enabled A boolean value indicating whether the Circle of Circles feature is enabled. Default is false.
 * @property minDistanceFromCenter The minimum distance from the center of the geofence. Default is 50.
 */
@Serializable
data class CircleOfCircles(
    val minGeofenceRadius: Int = 100,
    val enabled: Boolean = false,
    val minDistanceFromCenter: Int = 50
)
