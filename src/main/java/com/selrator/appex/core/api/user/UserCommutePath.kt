package com.selrator.appex.core.api.user

/**
 * User commute path
 * @param pathId Path Id
 * @param lastTripId Last trip running on that path
 * @param pathCount Number of trips running on that path
 * @param probability Probability of trip running on that path
 */
class UserCommutePath(
    val pathId: Int,
    val lastTripId: String,
    val pathCount: Int,
    val probability: Double
)
