/*
 * Base for promotion events, whose only parameter is promotion_id.
 */
package com.ralnovik.android.myradar.analytics.model

import com.ralnovik.android.analytics.AnalyticsEvent

sealed class PromotionEvent(promotionId: String) : AnalyticsEvent() {
    /**
     * Built once at construction, so every read of parameterMap returns this same map.
     */
    private val parameters = mapOf(
        "promotion_id" to promotionId
    )

    override val parameterMap: Map<String, Any>
        get() = parameters
}
