/*
 * Wraps a TripGeopointDetail QueryListener as an exception callback, and each exception is passed
 * unchanged to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail

internal class FetchTripGeopointTrailsFailureRef(private val listener: ArityApp.QueryListener<TripGeopointDetail>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
