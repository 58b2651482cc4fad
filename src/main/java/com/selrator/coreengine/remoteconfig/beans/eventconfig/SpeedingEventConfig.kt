/*
 * Serializable speeding threshold in mph, which falls back to 80 when the config omits it.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class SpeedingEventConfig(
    val speedThresholdMph: Float = 80f,
)
