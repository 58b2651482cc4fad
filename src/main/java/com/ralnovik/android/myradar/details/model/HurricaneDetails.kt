/*
 * Holds a hurricane's details as plain strings, filled by kotlinx.serialization from JSON whose
 * snake_case keys map to camelCase properties through SerialName. Nothing is parsed or checked
 * here, so values such as winds or pressure stay as the text received.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any key still decodes; id has no
 * SerialName and matches the key id as written.
 */
@Serializable
data class HurricaneDetails(
    @SerialName("display_date") val displayDate: String? = null,
    @SerialName("display_date_noaa") val displayDateNoaa: String? = null,
    @SerialName("display_discussion") val displayDiscussion: String? = null,
    @SerialName("display_groundspeed") val displayGroundSpeed: String? = null,
    @SerialName("display_gusts") val displayGusts: String? = null,
    @SerialName("display_heading") val displayHeading: String? = null,
    @SerialName("display_location") val displayLocation: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("display_phenomenon") val displayPhenomenon: String? = null,
    @SerialName("display_pressure") val displayPressure: String? = null,
    @SerialName("display_title") val displayTitle: String? = null,
    @SerialName("display_title_alt") val displayTitleAlt: String? = null,
    @SerialName("display_winds") val displayWinds: String? = null,
    val id: String? = null
)
