package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json

/**
 * One error the trips API reports in a status.
 */
class TripsErrorSchema(
    @Json(name = "code") val code: String? = null,
    @Json(name = "message") val message: String? = null
)
