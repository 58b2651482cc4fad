/*
 * Models the date strings of a details record, as decoded by kotlinx.serialization from
 * capitalized keys.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field defaults to null, so a missing key decodes without error, and values stay unparsed
 * strings.
 */
@Serializable
data class Dates(
    @SerialName("Created")
    val created: String? = null,
    @SerialName("Discovery")
    val discovery: String? = null,
    @SerialName("Perimeter")
    val perimeter: String? = null,
    @SerialName("Reported")
    val reported: String? = null
)
