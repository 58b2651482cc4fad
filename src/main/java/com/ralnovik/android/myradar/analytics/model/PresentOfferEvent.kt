/*
 * Offer presentation event that pairs the caller's session count, offer code and product id with
 * fixed item labels.
 */
package com.ralnovik.android.myradar.analytics.model

import com.ralnovik.android.analytics.AnalyticsEvent

class PresentOfferEvent(
    sessionCount: Int,
    offerCode: String,
    productId: String
) : AnalyticsEvent() {
    override val eventName = "present_offer"

    /**
     * Read-only map built once; item_name and item_category are the same for every instance.
     */
    override val parameterMap = mapOf(
        "session_count" to sessionCount,
        "offer_code" to offerCode,
        "item_id" to productId,
        "item_name" to "Premium Features",
        "item_category" to "subscription"
    )

    /**
     * The only event in these files that overrides isReportable.
     */
    override val isReportable = true
}
