/*
 * Lets a QueryListener of DailyDriverPulseDetail act as a result function; a null detail goes to
 * onResult as is, never to onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

internal class DailyDriverPulseStep3Detail(
    private val listener: com.selrator.appex.ArityApp.QueryListener<DailyDriverPulseDetail?>
) : (com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail?) -> Unit {
    override fun invoke(detail: com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail?) {
        listener.onResult(detail)
    }
}
