/*
 * Declares the suspend operations for trip data: paged and full trip queries, detail lookups with
 * or without events, updating, rejecting and restoring a trip, and loading a trip's GPS trail.
 * Every operation declares TripsException, so callers handle one failure type.
 */
package com.selrator.appex.intel.trips.networking

import android.location.Location
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

interface TripsRepository {

    /**
     * The paged query with an explicit page size; the overload below takes only a page number.
     */
    @Throws(TripsException::class)
    suspend fun queryTrips(
        since: Long, until: Long, pageSize: Int, pageNo: Int
    ): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryAllTripsForUser(): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryTrips(since: Long, until: Long, pageNo: Int): TripIntelInfo

    @Throws(TripsException::class)
    suspend fun queryTripDetails(tripId: String): TripDetail

    @Throws(TripsException::class)
    suspend fun queryTripDetailsWithEvents(tripId: String): TripDetail

    @Throws(TripsException::class)
    suspend fun updateTrip(properties: TripUpdateProperties)

    @Throws(TripsException::class)
    suspend fun rejectTrip(tripId: String, rejectionReason: TripRejectionReason)

    @Throws(TripsException::class)
    suspend fun restoreTrip(tripId: String)

    @Throws(TripsException::class)
    suspend fun fetchTripGpsTrail(tripId: String): List<Location>

    /**
     * Wrapping another exception keeps only its message text; the wrapped exception is not
     * attached as the cause.
     */
    class TripsException : Exception {
        constructor(ex: Exception) : super(ex.message)
        constructor(message: String?) : super(message)
    }
}
