/*
 * Lets a QueryListener of FuelEfficiencyScoreDetail act as a result function; a null detail goes
 * to onResult as is, never to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail

internal class FuelEfficiencyStep2Detail(
    private val listener: com.selrator.appex.ArityApp.QueryListener<FuelEfficiencyScoreDetail?>
) : (com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail?) -> Unit {
    override fun invoke(detail: com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail?) {
        listener.onResult(detail)
    }
}
