/*
 * Holds one driving-score record read from JSON, with each property bound to the JSON key of the
 * same name. Every property is nullable, so an absent or null key leaves that property null
 * instead of failing the parse.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen picks this up and pairs the class with ScoreDataSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class ScoreDataSchema(
    @Json(name = "brakingScore") val brakingScore: Int?,
    @Json(name = "distractedDrivingScore") val distractedDrivingScore: Int?,
    @Json(name = "earliestActiveDatetime") val earliestActiveDatetime: String?,
    @Json(name = "latestActiveDatetime") val latestActiveDatetime: String?,
    @Json(name = "observedDays") val observedDays: Int?,
    @Json(name = "score") val score: Int?,
    @Json(name = "speedingScore") val speedingScore: Int?,
    @Json(name = "timeCalculated") val timeCalculated: String?,
    @Json(name = "timeOfDayScore") val timeOfDayScore: Int?,
    @Json(name = "totalMiles") val totalMiles: Float?,
    @Json(name = "tripCount") val tripCount: Int?,
    @Json(name = "userId") val userId: String?
)
