/*
 * Holds an ad unit id and a dtb_uuid as a serializable AdConfig subtype.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a JSON key is missing, kotlinx.serialization uses the constructor default for that field.
 */
@Serializable
data class LocationSearchAdConfig(
    @SerialName("ad_unit_id") override val adUnitId: String = "YOUR_SEARCH_AD_UNIT_ID",
    @SerialName("dtb_uuid") override val dtbUuid: String = ""
) : AdConfig()
