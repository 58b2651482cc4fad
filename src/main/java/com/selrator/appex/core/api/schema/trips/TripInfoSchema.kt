/*
 * The full record of one trip from the trips API. Times stay raw text and locations stay schema
 * shapes, for converters to turn into SDK types. The labels, predictions, app details, trail and
 * event details have defaults and read as null when absent.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * In the generated adapter, a missing or null value for any field without a default fails the
 * whole parse, so only those fields are sure to be present.
 */
@JsonClass(generateAdapter = true)
class TripInfoSchema(
    @Json(name = "averageSpeed") val averageSpeed: Double,
    @Json(name = "demVersion") val demVersion: String,
    @Json(name = "distance") val distance: Double,
    @Json(name = "driverPassengerPrediction") val driverPassengerPrediction: String? = null,
    @Json(name = "duration") val duration: Int,
    @Json(name = "endLocation") val endLocation: TripLocationSchema,
    @Json(name = "endTime") val endTime: String,
    @Json(name = "gpsTrails") val gpsTrails: List<TripGpsTrailSchema>? = null,
    @Json(name = "grade") val grade: String? = null,
    @Json(name = "id") val id: String,
    @Json(name = "idleTime") val idleTime: Int,
    @Json(name = "maxSpeed") val maxSpeed: Double,
    @Json(name = "memberDeviceId") val memberDeviceId: String,
    @Json(name = "mobileAppDevice") val mobileAppDevice: String? = null,
    @Json(name = "mobileOsVersion") val mobileOsVersion: String? = null,
    @Json(name = "mobileAppVersion") val mobileAppVersion: String? = null,
    @Json(name = "programCode") val programCode: String? = null,
    @Json(name = "startLocation") val startLocation: TripLocationSchema,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "tripTerminateId") val tripTerminateId: Int,
    @Json(name = "tripTerminateReason") val tripTerminateReason: Int? = null,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String? = null,
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String? = null,
    @Json(name = "vehicleModePrediction") val vehicleModePrediction: String? = null,
    @Json(name = "eventDetails") val eventDetails: List<EventDetailSchema>? = null
)
