/*
 * Holds the detail view's ad settings, decoded by kotlinx.serialization from snake_case keys, with
 * defaults used for absent keys.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DetailsAdConfig(
    @SerialName("ad_unit_id")
    override val adUnitId: String = "/000000000/Example-Android-Detail-View",
    @SerialName("dtb_uuid")
    override val dtbUuid: String = "",
) : AdConfig() {
    /**
     * Labels fields by their serial names, not their Kotlin names.
     */
    override fun toString(): String = "DetailsAdConfig(ad_unit_id=$adUnitId, dtb_uuid=$dtbUuid)"
}
