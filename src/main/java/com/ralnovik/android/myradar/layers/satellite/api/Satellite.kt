/*
 * Serializable satellite record; snake_case JSON keys map to camelCase properties, and absent keys
 * decode as empty strings.
 */
package com.ralnovik.android.myradar.layers.satellite.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Satellite(
    val id: String = "",
    @SerialName("display_name")
    val displayName: String = "",
    @SerialName("orbit_url")
    val orbitUrl: String = ""
)
