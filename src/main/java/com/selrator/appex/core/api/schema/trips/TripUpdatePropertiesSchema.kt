package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json

/**
 * The properties of a trip that a user labels: the vehicle and whether they drove.
 */
class TripUpdatePropertiesSchema(
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String? = null,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String? = null
)
