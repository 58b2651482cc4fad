/*
 * Promotion tap event, sharing PromotionEvent's promotion_id parameter with PromoViewEvent.
 */
package com.ralnovik.android.myradar.analytics.model

class PromotionTapEvent(
    promoId: String,
) : PromotionEvent(promoId) {
    override val eventName = "promotion_tap"
}
