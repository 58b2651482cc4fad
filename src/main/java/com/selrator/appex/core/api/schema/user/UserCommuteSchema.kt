/*
 * Holds one commute decoded from JSON: likelihood, origin and destination, departure and arrival
 * day and time, an update timestamp, and an optional commute id, latest trip id and list of paths.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin property tripId maps to the JSON key latestTripId, and only the last three properties
 * accept null.
 */
@JsonClass(generateAdapter = true)
public class UserCommuteSchema(
    @Json(name = "likelihood") val likelihood: Double,
    @Json(name = "origin") val origin: UserOriginSchema,
    @Json(name = "departureDayOfWeek") val departureDayOfWeek: Int,
    @Json(name = "departureTime") val departureTime: UserTimeSchema,
    @Json(name = "destination") val destination: UserDestinationSchema,
    @Json(name = "arrivalDayOfWeek") val arrivalDayOfWeek: Int,
    @Json(name = "arrivalTime") val arrivalTime: UserTimeSchema,
    @Json(name = "updatedTs") val updatedTs: String,
    @Json(name = "commuteId") val commuteId: String?,
    @Json(name = "latestTripId") val tripId: String?,
    @Json(name = "paths") val paths: List<UserCommutePathSchema>?,
)
