/*
 * Callback-style queries for fuel-efficiency scores, either over all trips since a time or for one
 * trip id. Failures and results go to separate callbacks.
 */
package com.selrator.appex.fuel

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

interface ArityFuelEfficiency {
    fun queryFuelEfficiencyInfo(
        since: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (info: FuelEfficiencyScoreInfo) -> Unit
    )

    fun queryFuelEfficiencyInfoForTrip(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (info: FuelEfficiencyScoreDetail) -> Unit
    )
}
