/*
 * Describes a time-of-arrival hover item that is chosen as the subtype when the JSON field
 * tectonic_object_type equals time_of_arrival. Its title is a fixed string resource. Its summary
 * is the label sent in display_label, and its fill color is decoded by ParsedColorSerializer.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import serializers.ParsedColorSerializer

@Serializable
@SerialName("time_of_arrival")
@JsonClassDiscriminator("tectonic_object_type")
class TimeOfArrival(
    @SerialName("display_label")
    val displayLabel: String,
    @SerialName("tectonic_parsed_fill_color")
    @Serializable(with = ParsedColorSerializer::class)
    override val color: Color
) : TectonicMapItem.HoverMapItem() {
    override fun getTitle(context: Context): String {
        return context.getString(TectonicStringIds.timeOfArrivalTitle)
    }

    override fun getSummary(context: Context): String {
        return displayLabel
    }
}
