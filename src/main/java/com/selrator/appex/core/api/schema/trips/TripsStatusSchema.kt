/*
 * The trips API's status block. All four fields are required, so errors must be present even when
 * it is empty.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsStatusSchema(
    @Json(name = "code") val code: Int,
    @Json(name = "version") val version: String,
    @Json(name = "requestId") val requestId: String,
    @Json(name = "errors") val errors: List<TripsErrorSchema>
)
