/*
 * Offers a static helper, callable from Java, that asks an ArityTrips for the first page of trips
 * between two times by passing page number 0.
 */
package com.selrator.appex.intel.trips

import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripIntelInfo

object ArityTripQueries {

    @JvmStatic
    fun queryTripsFirstPage(
        trips: ArityTrips,
        since: Long,
        until: Long,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        trips.queryTrips(
            since = since,
            until = until,
            pageNo = 0,
            onFailure = onFailure,
            onSuccess = onSuccess
        )
    }
}
