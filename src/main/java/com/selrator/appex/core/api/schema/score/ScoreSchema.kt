/*
 * Wraps one ScoreDataSchema under the required JSON key "data".
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ScoreSchema(
    @Json(name = "data") val data: ScoreDataSchema
)
