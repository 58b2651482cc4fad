package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable

/**
 * Keys missing from decoded input fall back to these defaults, so dtb_uuid may be empty.
 */
@Serializable
data class LocationSearchAdConfig(
    override val ad_unit_id: String = "YOUR_SEARCH_AD_UNIT_ID",
    override val dtb_uuid: String = ""
) : AdConfig()
