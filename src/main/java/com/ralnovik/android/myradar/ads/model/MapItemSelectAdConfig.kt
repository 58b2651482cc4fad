/*
 * Carries the same two fields as LocationSearchAdConfig, as a separate AdConfig subtype with its
 * own ad unit default.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapItemSelectAdConfig(
    @SerialName("ad_unit_id") override val adUnitId: String = "YOUR_MAP_ITEM_SELECT_AD_UNIT_ID",
    @SerialName("dtb_uuid") override val dtbUuid: String = ""
) : AdConfig()
