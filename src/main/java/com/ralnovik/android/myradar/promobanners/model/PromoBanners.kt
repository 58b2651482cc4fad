/*
 * Serializable model of the remote banner list. Each entry is matched to a placement by its id,
 * and a missing list decodes as empty.
 */
package com.ralnovik.android.myradar.promobanners.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoBanners(
    val banners: List<Banner> = emptyList()
) {
    @Serializable
    data class Banner(
        val enabled: Boolean,
        val id: String,
        @SerialName("hide_after_seconds") val hideAfterSeconds: Int? = null,
        @SerialName("show_again_after_days") val showAgainAfterDays: Int? = null,
        @SerialName("min_session_count") val minSessionCount: Int = 0,
    ) {
        val isExtendedForecastBanner get() = id == BANNER_ID_EXTENDED_FORECAST

        val isMainToolbarBanner get() = id == BANNER_ID_TOOLBAR
    }

    /**
     * Only the first banner with a matching id is used, and later duplicates are ignored.
     */
    val mainToolbarBanner get() = banners.firstOrNull { it.isMainToolbarBanner }

    val extendedForecastBanner get() = banners.firstOrNull { it.isExtendedForecastBanner }

    companion object {
        const val BANNER_ID_TOOLBAR = "main_above_toolbar"
        const val BANNER_ID_EXTENDED_FORECAST = "extended_forecast_above_nowcast"
    }
}
