/*
 * Declares mobility-score queries answered through callbacks. They return a daily pulse from a
 * start time, optionally bounded by an end time, or one trip's detail, which may be null.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail

interface ArityMobilityScore {
    fun queryMobilityScore(since: Long, onFailure: (Exception) -> Unit, onSuccess: (DailyDriverPulse) -> Unit)

    fun queryMobilityScore(
        since: Long,
        until: Long,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulse) -> Unit
    )

    fun queryMobilityScore(
        tripId: String,
        onFailure: (Exception) -> Unit,
        onSuccess: (DailyDriverPulseDetail?) -> Unit
    )
}
