/*
 * Holds the arguments for a trip-detail query and runs it only when invoked. The includeEvents
 * flag picks one of two queries on impl.trips, and each query reports back to the listener through
 * its own pair of failure and result adapters.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsAction(private val includeEvents: Boolean, private val impl: ArityAppImpl,
                                     private val tripId: String,
                                     private val listener: ArityApp.QueryListener<TripDetail>
):Function0<Unit> {
    override fun invoke() {
        // This flag is the only choice made here, and both branches end at the same listener.
        if (includeEvents) {
            impl.trips.queryTripDetailsWithEvents(tripId,
                FetchTripDetailsWithEventsFailureRef(listener),
                FetchTripDetailsWithEventsResultRef(listener))
        } else {
            impl.trips.queryTripDetails(tripId, FetchTripDetailsFailureRef(listener), FetchTripDetailsResultRef(listener))
        }
    }
}
