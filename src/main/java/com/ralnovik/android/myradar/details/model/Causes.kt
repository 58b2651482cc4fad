/*
 * Decodes one optional string under the key Cause, null when missing.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Causes(
    @SerialName(value = "Cause") val cause: String? = null
)
