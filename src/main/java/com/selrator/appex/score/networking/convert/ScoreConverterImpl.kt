/*
 * Maps a network ScoreSchema into the domain Score by unwrapping its data payload and copying each
 * field. Three timestamp strings become date converters using one shared pattern, and defaults
 * fill a missing overall score, mileage or trip count.
 */
package com.selrator.appex.score.networking.convert

import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DateConverterHelper
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.schema.score.ScoreDataSchema
import com.selrator.appex.core.api.schema.score.ScoreSchema
import com.selrator.appex.core.api.score.Score

internal class ScoreConverterImpl : ScoreConverter {
    companion object {
        /**
         * Pattern with millisecond precision and an X zone offset, which accepts Z or numeric
         * offsets such as +01.
         */
        private const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"
    }

    /**
     * Public entry point; reads only schema.data and delegates to the private overload.
     */
    override fun toScore(schema: ScoreSchema): Score = toScore(schema.data)

    /**
     * Null score becomes 100, null totalMiles becomes a 0.0 distance, and null tripCount becomes
     * 0; other fields are copied unchanged.
     */
    private fun toScore(schema: ScoreDataSchema): Score = Score(
        brakingScore = schema.brakingScore,
        distractedDrivingScore = schema.distractedDrivingScore,
        earliestActiveTime = DateConverterHelper.createDateConverter(
            schema.earliestActiveDatetime,
            TIME_FORMAT
        ),
        latestActiveTime = DateConverterHelper.createDateConverter(
            schema.latestActiveDatetime,
            TIME_FORMAT
        ),
        observedDays = schema.observedDays,
        overallScore = schema.score ?: 100,
        speedingScore = schema.speedingScore,
        timeCalculated = DateConverterHelper.createDateConverter(
            schema.timeCalculated,
            TIME_FORMAT
        ),
        timeOfDayScore = schema.timeOfDayScore,
        totalDistance = DistanceConverter((schema.totalMiles ?: 0).toDouble()),
        tripCount = schema.tripCount ?: 0
    )
}
