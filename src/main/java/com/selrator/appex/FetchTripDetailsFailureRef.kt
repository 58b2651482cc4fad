package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

/**
 * Failure callback for queryTripDetails; forwards to the constructor's listener.
 */
internal class FetchTripDetailsFailureRef(private val listener: ArityApp.QueryListener<TripDetail>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
