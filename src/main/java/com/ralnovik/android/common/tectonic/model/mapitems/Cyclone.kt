package com.ralnovik.android.common.tectonic.model.mapitems

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.IconColorSerializer

/**
 * "hurricane2" selects this subtype. None of the four keys has a default, so a missing one fails
 * decoding.
 */
@Serializable
@SerialName("hurricane2")
class Cyclone(
    @SerialName("details")
    override val detailsUrl: String,
    @SerialName("display_name")
    override val name: String,
    @SerialName("display_icon_glyph")
    override val displayGlyph: String,
    @SerialName("display_icon_color")
    @Serializable(with = IconColorSerializer::class)
    override val displayIconColor: Color,
) : Hurricane()
