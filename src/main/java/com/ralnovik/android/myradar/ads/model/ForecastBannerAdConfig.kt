/*
 * Holds the forecast banner's ad settings, decoded from the same two snake_case keys as
 * DetailsAdConfig.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForecastBannerAdConfig(
    @SerialName("ad_unit_id")
    override val adUnitId: String = "/000000000/Example-Android-Forecast",
    @SerialName("dtb_uuid")
    override val dtbUuid: String = "",
) : AdConfig() {
    /**
     * Replaces the generated data-class string so the output uses the JSON key names.
     */
    override fun toString(): String = "ForecastBannerAdConfig(ad_unit_id=$adUnitId, dtb_uuid=$dtbUuid)"
}
