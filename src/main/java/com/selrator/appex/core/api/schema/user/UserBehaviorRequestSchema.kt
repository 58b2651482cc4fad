/*
 * Holds the query for user behavior, with all nine properties optional and defaulting to null, so
 * the JSON may leave out any of them.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The adapter's reflective lookup of the defaults constructor depends on these nine parameter
 * types in this exact order.
 */
@JsonClass(generateAdapter = true)
class UserBehaviorRequestSchema(@Json(name = "origin") val origin: UserLocationSchema? = null, @Json(name =
        "departureDayOfWeek") val departureDayOfWeek: Int? = null,
     @Json(name = "departureTime") val departureTime: Int? = null,
     @Json(name = "destination") val destination: UserLocationSchema? = null,
     @Json(name = "arrivalDayOfWeek") val arrivalDayOfWeek: Int? = null,
     @Json(name = "arrivalTime") val arrivalTime: Int? = null,
     @Json(name = "limit") val limit: Int? = null,
     @Json(name = "demo") val demo: Boolean? = null,
     @Json(name = "commuteId") val commuteId: String? = null)
