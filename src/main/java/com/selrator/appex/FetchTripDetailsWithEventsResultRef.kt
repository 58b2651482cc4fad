/*
 * Wraps a TripDetail QueryListener as the success callback for queryTripDetailsWithEvents,
 * forwarding each result to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsWithEventsResultRef(private val listener: ArityApp.QueryListener<TripDetail>) :
    Function1<TripDetail, Unit> {
    override fun invoke(result: TripDetail) {
        listener.onResult(result)
    }
}
