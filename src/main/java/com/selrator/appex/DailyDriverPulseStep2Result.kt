/*
 * Lets a DailyDriverPulse QueryListener act as a result function; a null pulse goes to onResult
 * rather than being reported as a failure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse

internal class DailyDriverPulseStep2Result(
    private val listener: com.selrator.appex.ArityApp.QueryListener<DailyDriverPulse?>
) : (com.selrator.appex.core.api.mobilityscore.DailyDriverPulse?) -> Unit {
    override fun invoke(pulse: com.selrator.appex.core.api.mobilityscore.DailyDriverPulse?) {
        listener.onResult(pulse)
    }
}
