/*
 * Declares suspend queries for a DailyDriverPulse by start time, by start and end time, or by trip
 * id; each may return null.
 */
package com.selrator.appex.mobilityscore.networking

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

interface MobilityScoreRepository {
    /**
     * The cause defaults to a new Throwable, so an exception built without one still carries a
     * cause.
     */
    class MobilityScoreException(message: String, stack: Throwable = Throwable()) : Exception(message, stack)

    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(
        since: Long
    ): DailyDriverPulse?

    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(
        since: Long,
        until: Long
    ): DailyDriverPulse?

    @Throws(MobilityScoreException::class)
    suspend fun queryMobilityScore(
        tripId: String
    ): DailyDriverPulse?
}
