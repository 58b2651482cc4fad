/*
 * Holds ad settings for the secondary forecast slot; when a key is missing during decoding, the
 * constructor default is used.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForecastBannerSecondaryAdConfig(
  @SerialName("ad_unit_id")
  override val adUnitId: String = "/000000000/Example-Android-Forecast-Native-Secondary",
  @SerialName("dtb_uuid")
  override val dtbUuid: String = "",
) : AdConfig() {
  /**
   * Replaces the generated data-class string so logs show ad_unit_id and dtb_uuid as serialized.
   */
  override fun toString(): String = "ForecastBannerSecondaryAdConfig(ad_unit_id=$adUnitId, dtb_uuid=$dtbUuid)"
}
