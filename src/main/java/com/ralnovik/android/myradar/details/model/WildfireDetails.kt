/*
 * Holds the wildfire detail payload decoded with kotlinx.serialization; JSON keys prefixed with
 * display_ map to shorter property names, and every field is optional and defaults to null.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WildfireDetails(
    val articles: String? = null,
    val details: Details? = null,
    @SerialName("display_fireid")
    val fireId: String? = null,
    @SerialName("display_lastupdated")
    val lastUpdated: String? = null,
    @SerialName("display_title")
    val title: String? = null,
    @SerialName("display_type")
    val type: String? = null
)
