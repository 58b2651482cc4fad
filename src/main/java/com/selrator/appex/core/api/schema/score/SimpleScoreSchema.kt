package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a Simple Score result.
 */
@JsonClass(generateAdapter = true)
 class SimpleScoreSchema(
  @Json(name = "data")
  val data: SimpleScoreDataSchema
)
