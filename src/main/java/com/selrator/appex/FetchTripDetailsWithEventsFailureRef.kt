/*
 * Wraps a TripDetail QueryListener as the failure callback for queryTripDetailsWithEvents,
 * forwarding exceptions to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsWithEventsFailureRef(private val listener: ArityApp.QueryListener<TripDetail>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
