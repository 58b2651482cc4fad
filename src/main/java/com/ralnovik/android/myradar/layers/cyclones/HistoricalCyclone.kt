package com.ralnovik.android.myradar.layers.cyclones

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes a historical tropical cyclone from an API call.
 */
@Serializable
data class HistoricalCyclone
(
    val detail: String? = null,
    @SerialName("display_title")
    val displayTitle: String? = null,
    @SerialName("display_icon_color")
    val displayIconColor: String? = null,
    @SerialName("display_icon_text")
    val displayIconText: String? = null,
    @SerialName("display_icon_glyph")
    val displayIconGlyph: String = "",
    val id: String? = null,
    val month: Int? = null,
    val name: String? = null,
    @SerialName("ocean_basin")
    val oceanBasin: String? = null,
    val reports: String? = null,
    val year: Int? = null
)
