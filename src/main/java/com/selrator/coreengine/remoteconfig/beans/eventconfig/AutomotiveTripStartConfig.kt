package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

/**
 * Configuration for automotive trip start triggered by speed.
 *
 * @property triggerSpeedMph Speed threshold in MPH to trigger trip start (default: 15).
 * @property locationPointsRequired Number of location points required to trigger a trip start (default: 5).
 */
@Serializable
internal data class AutomotiveTripStartConfig(
    val triggerSpeedMph: Float = 15f,
    val locationPointsRequired: Int = 5
)
