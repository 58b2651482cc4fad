package com.selrator.appex.core.api.score

import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter

/**
 * Encapsulates a piece of a user's driving score.
 *
 * @property score - the user's score
 * @property totalDistance - total distance driven during calculation period
 * @property tripCount - total number of trips taken during calculation period
 * @property userId - user whose score was calculated
 * @property earliestActiveTime - first time the user drove or was active during calculation period
 * @property latestActiveTime - last time the user drove or was active during calculation period
 * @property timeOfCalculation - when the calculation was performed
 */
@Suppress("KDocUnresolvedReference")
class SimpleScore(
    val score: Int,
    val totalDistance: DistanceConverter,
    val tripCount: Int,
    val userId: String,
    val earliestActiveTime: DateConverter,
    val latestActiveTime: DateConverter,
    val timeOfCalculation: DateConverter
) {

    /**
     * Output depends on each converter's own toString. String values such as userId are unquoted,
     * so the text cannot be split reliably if they contain commas or braces.
     */
    override fun toString(): String {
        // Field order here matches the constructor order.
        return "{score: $score, " +
                "totalDistance: $totalDistance, " +
                "tripCount: $tripCount, " +
                "userId: $userId, " +
                "earliestActiveTime: $earliestActiveTime, " +
                "latestActiveTime: $latestActiveTime, " +
                "timeOfCalculation: $timeOfCalculation}"
    }
}
