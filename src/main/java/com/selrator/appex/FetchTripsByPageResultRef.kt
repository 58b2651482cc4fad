/*
 * Wraps a TripIntelInfo QueryListener as the paged query's success callback, forwarding each
 * result to onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsByPageResultRef(private val listener: ArityApp.QueryListener<TripIntelInfo>) :
    Function1<TripIntelInfo, Unit> {
    override fun invoke(result: TripIntelInfo) {
        listener.onResult(result)
    }
}
