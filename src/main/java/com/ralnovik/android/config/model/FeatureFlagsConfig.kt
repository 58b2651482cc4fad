/*
 * Serializable switches for two features, each with a default.
 */
package com.ralnovik.android.config.model

import kotlinx.serialization.Serializable

@Serializable
data class FeatureFlagsConfig(
    val enableNativeVideoDetailsPlayer: Boolean = true,
    val enablePlacer: Boolean = false,
)
