/*
 * Pairs a required status with the required data wrapper, each read from the JSON key of the same
 * name.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripDetailsSchema(
    @Json(name = "status") val status: TripsStatusSchema,
    @Json(name = "data") val data: TripDetailsDataSchema
)
