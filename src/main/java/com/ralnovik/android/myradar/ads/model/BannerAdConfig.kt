package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class BannerAdConfig(
    @SerialName("ad_unit_id") override val ad_unit_id: String = "AD_UNIT_ID_PLACEHOLDER",
    @SerialName("dtb_uuid") override val dtb_uuid: String = "DTB_UUID_PLACEHOLDER"
) : AdConfig() {

    /**
     * Only ad_unit_id and dtb_uuid are compared; inherited name, native flag and refresh config
     * are ignored, so configs differing only there count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerAdConfig) return false

        if (ad_unit_id != other.ad_unit_id) return false
        if (dtb_uuid != other.dtb_uuid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ad_unit_id.hashCode()
        result = 31 * result + dtb_uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "BannerAdConfig(ad_unit_id=$ad_unit_id, dtb_uuid=$dtb_uuid)"
    }
}
