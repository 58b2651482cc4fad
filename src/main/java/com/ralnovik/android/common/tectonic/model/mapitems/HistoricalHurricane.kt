/*
 * Decodes a "historical_hurricane" record and exposes its fields through the Hurricane accessors.
 * Its glyph and color come straight from the JSON.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import androidx.compose.ui.graphics.Color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

import serializers.ColorSerializer

@Serializable
@SerialName("historical_hurricane")
@JsonClassDiscriminator("tectonic_object_type")
class HistoricalHurricane(
    @SerialName("details") private val detailsUrl: String,
    private val name: String,
    @SerialName("display_icon_glyph") private val displayGlyph: String,
    @SerialName("display_icon_color") @Serializable(ColorSerializer::class) private val displayIconColor: Color
): Hurricane() {
    /**
     * Returns the details link, not the name field; the name is returned by getDescription below.
     */
    override fun getName(): String = detailsUrl
    override fun getDisplayGlyph(): String = displayGlyph
    /**
     * The color was already decoded from JSON by ColorSerializer.
     */
    override fun getColorValue(): Color = displayIconColor
    override fun getDescription(): String = name
}
