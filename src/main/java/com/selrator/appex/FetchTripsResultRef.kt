/*
 * Wraps a TripIntelInfo QueryListener as a result callback, passing each result unchanged to
 * onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchTripsResultRef(private val listener: ArityApp.QueryListener<TripIntelInfo>) :
    Function1<TripIntelInfo, Unit> {
    override fun invoke(result: TripIntelInfo) {
        listener.onResult(result)
    }
}
