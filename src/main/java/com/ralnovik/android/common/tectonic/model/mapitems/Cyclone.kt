/*
 * A storm item, decoded under the name hurricane2, that exposes its private fields through the
 * Hurricane accessors.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.IconColorSerializer

/**
 * The icon color is decoded with IconColorSerializer, and the fields can only be read through the
 * overrides below.
 */
@Serializable
@SerialName("hurricane2")
class Cyclone(
    @SerialName("details")
    private val detailsUrl: String,
    @SerialName("display_name")
    private val name: String,
    @SerialName("display_icon_glyph")
    private val displayGlyph: String,
    @SerialName("display_icon_color")
    @Serializable(with = IconColorSerializer::class)
    private val displayIconColor: Color,
) : Hurricane() {
    /**
     * Returns the value decoded from the details key.
     */
    override fun getName(): String = detailsUrl
    override fun getDisplayGlyph(): String = displayGlyph
    override fun getColorValue(): Color = displayIconColor
    /**
     * Returns the value decoded from display_name.
     */
    override fun getDescription(): String = name
}
