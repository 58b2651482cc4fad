/*
 * Holds the detail record of one earthquake, decoded from JSON with kotlinx.serialization. Every
 * property is nullable and defaults to null, so a key absent from the input decodes to null rather
 * than failing the whole object. The location is kept as a Geometry from the geojson package.
 */
package com.ralnovik.android.myradar.details.model

import com.ralnovik.android.geojson.Geometry
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EarthquakeDetails(
    val alert: String? = null,
    val articles: String? = null,
    val cdi: Double? = null,
    @SerialName("datetime")
    val dateTime: String? = null,
    @SerialName("datetimeepochsec")
    val dateTimeEpochSec: Long? = null,
    @SerialName("display_alert")
    val displayAlert: String? = null,
    @SerialName("display_cdi")
    val displayCdi: String? = null,
    @SerialName("display_datetime")
    val displayDatetime: String? = null,
    @SerialName("display_depth")
    val displayDepth: String? = null,
    @SerialName("display_gap")
    val displayGap: String? = null,
    @SerialName("display_location")
    val displayLocation: String? = null,
    @SerialName("display_magnitude")
    val displayMagnitude: String? = null,
    @SerialName("display_rms")
    val displayRms: String? = null,
    @SerialName("display_status")
    val displayStatus: String? = null,
    @SerialName("display_title")
    val displayTitle: String? = null,
    val gap: Double? = null,
    val geometry: Geometry? = null,
    @SerialName("id")
    val id: String? = null,
    val magnitude: Double? = null,
    @SerialName("magnitude_type")
    val magnitudeType: String? = null,
    val place: String? = null,
    val rms: Double? = null,
    val sig: Double? = null,
    val title: String? = null,
    val updated: String? = null,
    val url: String? = null,
)
