/*
 * Serializable sealed base for ad settings holding name, native flag and refresh rules; concrete
 * subclasses supply adUnitId and dtbUuid.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
sealed class AdConfig(
    @SerialName("name") var name: String = "",
    @SerialName("native") var isNative: Boolean = true,
    @SerialName("refresh") val refresh: AdRefreshConfig = AdRefreshConfig()
) {

    abstract val adUnitId: String
    abstract val dtbUuid: String
}
