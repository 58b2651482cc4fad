/*
 * One user's simple score and the activity behind it. Every field is optional, so any missing key
 * reads as null, and the datetimes stay raw text for callers to parse.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimpleScoreDataSchema(
    @Json(name = "earliestActiveDatetime") val earliestActiveDatetime: String? = null,
    @Json(name = "latestActiveDatetime") val latestActiveDatetime: String? = null,
    @Json(name = "score") val score: Int? = null,
    @Json(name = "timeCalculated") val timeCalculated: String? = null,
    @Json(name = "totalMiles") val totalMiles: Float? = null,
    @Json(name = "tripCount") val tripCount: Int? = null,
    @Json(name = "userId") val userId: String? = null
)
