package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Missing "name", "native" or "refresh" keys fall back to these defaults when decoded.
 */
@Serializable
sealed class AdConfig(
    @SerialName("name") var configName: String = "",
    @SerialName("native") var isNative: Boolean = true,
    @SerialName("refresh") val refreshConfig: AdRefreshConfig = AdRefreshConfig()
) {

    abstract val ad_unit_id: String
    abstract val dtb_uuid: String
}
