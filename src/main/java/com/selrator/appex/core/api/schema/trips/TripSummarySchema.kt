/*
 * A page of trip summaries: a status, and a data block that wraps since, until, totalTrips and the
 * trip list. Everything is optional except the data block itself.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json

/**
 * One page of a user's trips between two days.
 */
class TripSummarySchema(
    @Json(name = "status") val status: TripsStatusSchema? = null,
    @Json(name = "data") val data: TripSummaryDataSchema
)

class TripSummaryDataSchema(
    @Json(name = "since") val since: String? = null,
    @Json(name = "until") val until: String? = null,
    @Json(name = "totalTrips") val totalTrips: Int? = null,
    @Json(name = "trips") val trips: List<TripDataSchema>? = null
)
