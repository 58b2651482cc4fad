/*
 * Holds four optional strings decoded under the keys General through General3, each null when its
 * key is missing.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Behaviors(
    @SerialName(value = "General") val general: String? = null,
    @SerialName(value = "General1") val general1: String? = null,
    @SerialName(value = "General2") val general2: String? = null,
    @SerialName(value = "General3") val general3: String? = null
)
