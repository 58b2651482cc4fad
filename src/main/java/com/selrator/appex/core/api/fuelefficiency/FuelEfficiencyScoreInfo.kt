package com.selrator.appex.core.api.fuelefficiency

/**
 * Pairs the average score with each trip's details; the trips list is mutable.
 */
data class FuelEfficiencyScoreInfo(
    /// averageScore of the trips.
    val averageScore: FuelScore,

    /// trips is an array of FuelEfficiencyScoreDetail. This contains the trip ID, score, gallons used and events.
    val trips: MutableList<FuelEfficiencyScoreDetail>,
)
