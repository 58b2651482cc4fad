/*
 * Serializable phone-movement thresholds; a field left out of the input defaults to 0.6 radians
 * for the angle and 30 seconds for the window.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PhoneMovementEventConfig(
    val angleChangeRadians: Float = 0.6f,
    val timeWindowSeconds: Float = 30.0f,
)
