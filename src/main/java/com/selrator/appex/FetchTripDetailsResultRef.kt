/*
 * Wraps a TripDetail QueryListener as the success callback for queryTripDetails, forwarding each
 * result to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail

internal class FetchTripDetailsResultRef(private val listener: ArityApp.QueryListener<TripDetail>) :
    Function1<TripDetail, Unit> {
    override fun invoke(result: TripDetail) {
        listener.onResult(result)
    }
}
