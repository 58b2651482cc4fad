/*
 * An air-quality shape that shows its description as the hover summary and decodes its fill color
 * through FillColorSerializer.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralnovik.android.common.tectonic.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.FillColorSerializer

/**
 * When decoded polymorphically, this class is selected by the type name aqi_shape.
 */
@Serializable
@SerialName("aqi_shape")
class Aqi(
    val description: String,
    @SerialName("tectonic_parsed_fill_color")
    @Serializable(with = FillColorSerializer::class)
    override val color: Color
) : TectonicMapItem.HoverMapItem() {

    /**
     * The title is a fixed string resource, the same for every instance.
     */
    override fun getTitle(context: Context): String = context.getString(R.string.aqi_title)
    /**
     * The summary is the decoded description, returned unchanged.
     */
    override fun getSummary(context: Context): String = description
}
