package com.ralnovik.android.myradar.analytics.model

import analytics.LocationProvider

sealed class PromotionEvent(promotionId: String) : LocationProvider() {
    private val parameters = mapOf(
        "promotion_id" to promotionId
    )

    /**
     * Every read returns the same one-entry map built at construction.
     */
    override val parameterMap: Map<String, Any>
        get() = parameters
}
