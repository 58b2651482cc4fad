/*
 * A mobility-score answer: a status code plus optional data and error blocks, either of which is
 * null when missing.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreResponseSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: MobilityScoreDataSchema? = null,
    @Json(name = "error") val error: MobilityScoreErrorSchema? = null
)
