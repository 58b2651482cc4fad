/*
 * Wraps one dialog outcome as a rate_me analytics event.
 */
package com.ralnovik.android.myradar.analytics.model

import com.ralnovik.android.analytics.AnalyticsEvent

class RateMeEvent(
    private val rateMeDialogEvent: RateMeDialogEvent
) : AnalyticsEvent() {
    override val eventName = "rate_me"

    /**
     * Recomputed on every read, so each access gives a fresh single-entry map.
     */
    override val parameterMap: Map<String, Any>
        get() = mapOf("action_name" to rateMeDialogEvent.actionName)
}
