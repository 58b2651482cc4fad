/*
 * Moshi shapes for the fuel-efficiency answer: one summary holds the per-trip entries, and each
 * entry may list the driving events it scored.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json

/**
 * The fuel-efficiency insights of one user: the average score and one entry per trip.
 */
class FuelEfficiencySchema(
    @Json(name = "averageScore") val averageScore: Int,
    @Json(name = "trips") val trips: List<FuelEfficiencyTripSchema>
)

/**
 * One trip's score and gallon figures. startTime stays raw text, and events may be absent.
 */
class FuelEfficiencyTripSchema(
    @Json(name = "tripId") val tripId: String,
    @Json(name = "score") val score: Int,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "predictedGallonsUsed") val predictedGallonsUsed: Float,
    @Json(name = "idealGallonsUsed") val idealGallonsUsed: Float,
    @Json(name = "gallonsWasted") val gallonsWasted: Float,
    @Json(name = "events") val events: List<FuelEfficiencyEventSchema>?
)

/**
 * severity may be null.
 */
class FuelEfficiencyEventSchema(
    @Json(name = "type") val type: Int,
    @Json(name = "severity") val severity: String?
)
