/*
 * Nested shapes for one trip's GPS trail: the response, its data block, the trip info, then the
 * list of points. Any level may be null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json

/**
 * The GPS trail of one trip.
 */
class TripGeopointSchema(
    @Json(name = "status") val status: TripsStatusSchema? = null,
    @Json(name = "data") val geopointData: TripGeopointDataSchema? = null
)

class TripGeopointDataSchema(
    @Json(name = "tripInfo") val tripGeopointInfo: TripGeopointInfoSchema? = null
)

class TripGeopointInfoSchema(
    @Json(name = "id") val id: String? = null,
    @Json(name = "gpsTrails") val gpsTrails: List<TripGpsTrailSchema>? = null
)
