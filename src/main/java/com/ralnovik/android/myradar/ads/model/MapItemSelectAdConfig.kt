package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable

/**
 * Both fields are optional when decoding, so an empty object still yields a config.
 */
@Serializable
data class MapItemSelectAdConfig(
    override val ad_unit_id: String = "YOUR_MAP_ITEM_SELECT_AD_UNIT_ID",
    override val dtb_uuid: String = ""
) : AdConfig()
