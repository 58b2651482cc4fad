package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fuels that carry the fire; either key may be absent.
 */
@Serializable
data class Fuel(
    @SerialName("Primary")
    val primary: String? = null,
    @SerialName("Secondary")
    val secondary: String? = null
)
