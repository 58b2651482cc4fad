/*
 * Defines a hoverable map item, decoded from the "total_eclipse" type tag, that holds a label and
 * a swatch color; its title is blank and all its visible text comes from the summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context

import androidx.compose.ui.graphics.Color

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

import serializers.ColorSerializer

@Serializable
@SerialName("total_eclipse")
@JsonClassDiscriminator("tectonic_object_type")
class Eclipse(
    @SerialName("tectonic_group_title") private val label: String,
    @SerialName("hover_swatch_color") @Serializable(ColorSerializer::class) override val color: Color,
) : TectonicMapItem.HoverMapItem() {
    override fun getTitle(context: Context) = ""

    /**
     * Adds a fixed parenthesized suffix to the label, so the summary is never blank even if the
     * label is.
     */
    override fun getSummary(context: Context) = "$label (April 8th)"
}
