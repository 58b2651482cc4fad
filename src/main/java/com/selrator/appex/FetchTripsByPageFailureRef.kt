/*
 * Wraps a TripIntelInfo QueryListener as the paged query's failure callback, forwarding exceptions
 * to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsByPageFailureRef(private val listener: ArityApp.QueryListener<TripIntelInfo>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
