/*
 * Serializable model name and threshold; missing fields decode to these defaults.
 */
package com.selrator.collisionevent.configuration

import kotlinx.serialization.Serializable

@Serializable
data class ModelParameters(
    val modelName: String = "twenty_sec_master",
    val modelThreshold: Float = 0.83f
)
