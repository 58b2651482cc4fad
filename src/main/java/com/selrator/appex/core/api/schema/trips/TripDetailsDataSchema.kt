/*
 * Holds the single required tripInfo value that TripDetailsSchema carries under its data key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripDetailsDataSchema(
    @Json(name = "tripInfo") val tripInfo: TripInfoSchema
)
