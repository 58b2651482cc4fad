/*
 * Promotion view event; promotion_id comes from PromotionEvent, so only the event name differs.
 */
package com.ralnovik.android.myradar.analytics.model

class PromoViewEvent(
    promoId: String
) : PromotionEvent(promoId) {
    override val eventName = "promo_view"
}
