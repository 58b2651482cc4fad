package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json

/**
 * One recorded point of a trip's GPS trail.
 */
class TripGpsTrailSchema(
    @Json(name = "location") val location: TripLocationSchema,
    @Json(name = "time") val time: String,
    @Json(name = "accuracy") val accuracy: Double = 0.0,
    @Json(name = "bearing") val bearing: Double = 0.0,
    @Json(name = "speed") val speed: Double = 0.0
)
