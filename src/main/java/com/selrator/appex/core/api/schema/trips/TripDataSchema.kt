/*
 * Describes a trip record as it appears in JSON, and each @Json annotation fixes the key that a
 * property maps to. Moshi's code generation builds the adapter for it, in the same
 * read-then-construct style as the hand-written event adapter.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is absent, the Kotlin default is used: empty id, zero numbers, null strings.
 * startLocation and endLocation have no default, so a JSON object without them cannot be decoded,
 * and a JSON null for a non-nullable property is rejected.
 */
@JsonClass(generateAdapter = true)
class TripDataSchema(
    @Json(name = "id")
    val id: String = "",

    @Json(name = "averageSpeed")
    val averageSpeed: Double = 0.0,

    @Json(name = "distance")
    val distance: Double = 0.0,

    @Json(name = "driverPassengerPrediction")
    val driverPassengerPrediction: String? = null,

    @Json(name = "duration")
    val duration: Int = 0,

    @Json(name = "endLocation")
    val endLocation: TripLocationSchema,

    @Json(name = "endTime")
    val endTime: String? = null,

    @Json(name = "extremeBrakingCount")
    val extremeBrakingCount: Int = 0,

    @Json(name = "grade")
    val grade: String? = null,

    @Json(name = "hardBrakingCount")
    val hardBrakingCount: Int = 0,

    @Json(name = "maxSpeed")
    val maxSpeed: Double = 0.0,

    @Json(name = "memberDeviceId")
    val memberDeviceId: String? = null,

    @Json(name = "rejectCode")
    val rejectCode: String? = null,

    @Json(name = "rejectReason")
    val rejectReason: String? = null,

    @Json(name = "speedingCount")
    val speedingCount: Int = 0,

    @Json(name = "startLocation")
    val startLocation: TripLocationSchema,

    @Json(name = "startTime")
    val startTime: String? = null,

    @Json(name = "userLabeledDriverPassenger")
    val userLabeledDriverPassenger: String? = null,

    @Json(name = "userLabeledVehicleMode")
    val userLabeledVehicleMode: String? = null,

    @Json(name = "vehicleModePrediction")
    val vehicleModePrediction: String? = null
)
