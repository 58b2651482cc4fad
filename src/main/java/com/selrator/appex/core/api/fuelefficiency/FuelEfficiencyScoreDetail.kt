package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.measurements.DateConverter

import java.util.ArrayList

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Model to display the waste by type
 */
@Serializable
data class FuelEfficiencyScoreDetail(
    /// tripId is the id of the trip
    val tripId: String,

    // score is the fuel efficiency score of the trip.
    val score: FuelScore,

    // startTime of the trip
    @Contextual val startTime: DateConverter,
    // gallons predicted for this trip.
    val predictedGallonsUsed: Float,

    // gallons this trip should have used.
    val idealGallonsUsed: Float,

    // gallons wasted by this trip
    val gallonsWasted: Float,

    // an array of fuel wasted events
    val events: ArrayList<FuelEfficiencyScoreEvent>,
)
