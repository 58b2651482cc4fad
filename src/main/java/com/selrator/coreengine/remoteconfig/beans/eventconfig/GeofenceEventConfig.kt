/*
 * Serializable config bean whose two geofence fields have no defaults, so decoding fails when
 * either is missing.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class GeofenceEventConfig(
    val circleOfCircles: CircleOfCircles,
    val primaryGeofence: PrimaryGeofence
)
