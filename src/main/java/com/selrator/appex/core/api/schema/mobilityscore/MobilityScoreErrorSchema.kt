/*
 * The code and message of an error that the mobility-score API returns, read by Moshi.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreErrorSchema(
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String
)
