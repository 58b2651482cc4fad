/*
 * Lets a QueryListener of FuelEfficiencyScoreInfo act as a result function; a null info goes to
 * onResult as is, not to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo

internal class FuelEfficiencyStep1Result(
    private val listener: com.selrator.appex.ArityApp.QueryListener<FuelEfficiencyScoreInfo?>
) : (com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo?) -> Unit {
    override fun invoke(info: com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo?) {
        listener.onResult(info)
    }
}
