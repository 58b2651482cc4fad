/*
 * Wraps a TripGeopointDetail QueryListener as a result callback, and each result is passed
 * unchanged to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

internal class FetchTripGeopointTrailsResultRef(private val listener: ArityApp.QueryListener<TripGeopointDetail>) :
    Function1<TripGeopointDetail, Unit> {
    override fun invoke(result: TripGeopointDetail) {
        listener.onResult(result)
    }
}
