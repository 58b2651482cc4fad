/*
 * Describes one event within a trip as read from JSON. Every property except sensorMethod is
 * non-null, so Moshi's generated adapter rejects the object if any other key is missing or null.
 * Start and end locations are nested TripLocationSchema objects, and both timestamps remain
 * strings.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EventDetailSchema(
    @Json(name = "type") val type: Int,
    @Json(name = "duration") val duration: Double,
    @Json(name = "startLocation") val startLocation: TripLocationSchema,
    @Json(name = "endLocation") val endLocation: TripLocationSchema,
    @Json(name = "startTimestamp") val startTimestamp: String,
    @Json(name = "endTimestamp") val endTimestamp: String,
    @Json(name = "sampleSpeed") val sampleSpeed: Float,
    @Json(name = "speedChange") val speedChange: Double,
    @Json(name = "milesDriven") val milesDriven: Double,
    @Json(name = "gpsSignalStrength") val gpsSignalStrength: Int,
    @Json(name = "sensorMethod") val sensorMethod: String?
)
