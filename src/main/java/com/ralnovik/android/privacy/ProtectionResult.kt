/*
 * Protection response; JSON key ip-country maps to ip_country, both default null.
 */
package com.ralnovik.android.privacy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProtectionResult(
    @SerialName("ip-country")
    val ip_country: String? = null,
    val protection: String? = null
)
