package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

/**
 * Failure callback for queryTripDetails; the cast holds because the receiver is always the
 * constructor's listener.
 */
internal class FetchTripDetailsFailureRef(private val listener: ArityApp.QueryListener<TripDetail>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
