/*
 * Holds a paged trip query over a since/until range given as Long values, and runs it when
 * invoked. The call goes to impl.trips.queryTrips through failure and result adapters.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsByPageAction(private val pageSize: Int, private val impl: ArityAppImpl, private val since: Long,
                        private val until: Long, private val pageNumber: Int, private val listener: ArityApp.QueryListener<TripIntelInfo>
):Function0<Unit> {
    override fun invoke() {
        // A pageSize of 0 or -5 fails at once, without calling queryTrips.
        if (pageSize > 0) {
            impl.trips.queryTrips(since,until, pageSize, pageNumber,
                FetchTripsByPageFailureRef(listener),
                FetchTripsByPageResultRef(listener))
        } else {
            listener.onFailure(Exception("Page Size must be at least 1 or greater"))
        }
    }
}
