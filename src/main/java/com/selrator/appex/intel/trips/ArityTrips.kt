/*
 * Declares the trip operations a caller can run, grouped as reads and writes. The reads are trip
 * summary lists (all trips, or a time range with optional page number and size), one trip's detail
 * with or without events, and a trip's geopoint trail. The writes update, reject or restore a
 * trip. Every method reports through callbacks instead of a return value: onFailure takes an
 * ArityTripFailure, and onSuccess takes the result, or nothing for the three writes.
 */
package com.selrator.appex.intel.trips

import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties

interface ArityTrips {

    fun queryAllTrips(onFailure: (ArityTripFailure) -> Unit, onSuccess: (TripIntelInfo) -> Unit)

    /**
     * In ArityTripsImpl this overload is simply the pageNo 0 case of the next one.
     */
    fun queryTrips(
        since: Long,
        until: Long,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    )

    fun queryTripDetails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    )

    fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    )

    fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    fun restoreTrip(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    )

    fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripGeopointDetail) -> Unit
    )
}
