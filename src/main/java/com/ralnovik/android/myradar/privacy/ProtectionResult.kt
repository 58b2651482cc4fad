package com.ralnovik.android.myradar.privacy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Privacy protection status as returned by the privacy API.
 */
@Serializable
data class ProtectionResult(
    @SerialName("ip-country") val ip_country: String? = null,
    val protection: String? = null
)
