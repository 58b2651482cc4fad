/*
 * Lets a TripIntelInfo QueryListener act as a result function; its parameter type is non-null,
 * unlike the nullable pulse adapters.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo

internal class FetchAllTripsResult(
    private val listener: com.selrator.appex.ArityApp.QueryListener<TripIntelInfo>
) : (com.selrator.appex.core.api.trips.TripIntelInfo) -> Unit {
    override fun invoke(result: com.selrator.appex.core.api.trips.TripIntelInfo) {
        listener.onResult(result)
    }
}
