package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

/**
 * Result callback that passes each TripIntelInfo straight to the bound listener's onResult.
 */
internal class FetchTripsResultRef(private val receiver: ArityApp.QueryListener<TripIntelInfo>) :
    Function1<TripIntelInfo, Unit> {
    override fun invoke(result: TripIntelInfo) {
        receiver.onResult(result)
    }
}
