/*
 * Wraps a TripIntelInfo QueryListener as an exception callback, passing each exception unchanged
 * to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsFailureRef(private val listener: ArityApp.QueryListener<TripIntelInfo>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
