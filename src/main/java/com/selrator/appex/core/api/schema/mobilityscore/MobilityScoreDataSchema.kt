/*
 * Holds the average score and the list of per-trip scores that Moshi reads under their JSON names.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreDataSchema(
    @Json(name = "averageScore") val averageScore: Int,
    @Json(name = "scores") val scores: List<MobilityScoreSchema>,
)
