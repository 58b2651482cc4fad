package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class BannerAdConfig(
    @SerialName("ad_unit_id") override val adUnitId: String = "AD_UNIT_ID_PLACEHOLDER",
    @SerialName("dtb_uuid") override val dtbUuid: String = "DTB_UUID_PLACEHOLDER"
) : AdConfig() {

    /**
     * Only adUnitId and dtbUuid are compared; inherited name, native flag and refresh config
     * are ignored, so configs differing only there count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerAdConfig) return false

        if (adUnitId != other.adUnitId) return false
        if (dtbUuid != other.dtbUuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adUnitId.hashCode()
        result = 31 * result + dtbUuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "BannerAdConfig(ad_unit_id=$adUnitId, dtb_uuid=$dtbUuid)"
    }
}
