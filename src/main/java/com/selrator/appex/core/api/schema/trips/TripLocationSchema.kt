/*
 * A latitude and longitude pair from the trips API; both keys are required.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripLocationSchema(
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "latitude") val latitude: Double
)
