/*
 * Holds one commute path decoded from JSON; all four properties are required and non-nullable, and
 * their JSON keys equal the property names.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class UserCommutePathSchema(
    @Json(name = "pathId") val pathId: Int,
    @Json(name = "pathLatestTrip") val pathLatestTrip: String,
    @Json(name = "pathCount") val pathCount: Int,
    @Json(name = "pathProbability") val pathProbability: Double,
)
