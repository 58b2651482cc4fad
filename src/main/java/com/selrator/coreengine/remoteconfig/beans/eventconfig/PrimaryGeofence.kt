/*
 * Serializable primary-geofence settings where every field has a default, so absent keys give 75
 * accuracy, a 300-second timeout, a 150-meter radius and disabled.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PrimaryGeofence(
    val centerLocationAccuracy: Int = 75,
    val enterTimeoutSeconds: Int = 300,
    val geofenceRadiusInMeters: Int = 150,
    val enabled: Boolean = false,
)
