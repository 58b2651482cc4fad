/*
 * A serializable hover map item tagged "nws_spc_outlook" that decodes a title and a fill color,
 * the color through ColorSerializer, and overrides the hover item's color.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ColorSerializer

@Serializable
@SerialName("nws_spc_outlook")
class NwsSpcOutlook(
    @SerialName("tectonic_object_title") val title: String,
    @SerialName("tectonic_parsed_fill_color") @Serializable(with = ColorSerializer::class) override val color: Color
) : TectonicMapItem.HoverMapItem() {

    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.spcOutlook)

    /**
     * The decoded title becomes the summary, while getTitle returns the fixed SPC outlook string
     * resource.
     */
    override fun getSummary(context: Context): String = title
}
