/*
 * Holds one trip's score: the org and trip ids, the trip start as a string, an integer score and
 * the trip's events.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreSchema(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "tripId") val tripId: String,
    @Json(name = "tripStart") val tripStart: String,
    @Json(name = "score") val score: Int,
    @Json(name = "events") val events: List<MobilityScoreEventSchema>,
)
