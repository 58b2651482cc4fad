/*
 * Describes a smoke area that kotlinx.serialization decodes from objects tagged "smoke", reading a
 * density label and a fill color through ColorSerializer. The title is always the smoke title
 * resource, while the summary picks a string resource from the density label.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.ralnovik.android.myradarpro.R.string as StringResources
import serializers.ColorSerializer

@Serializable
@SerialName("smoke")
class Smoke(
    @SerialName("display_density") val displayDensity: String,
    @SerialName("tectonic_parsed_fill_color")
    @Serializable(with = ColorSerializer::class)
    override val color: Color
) : TectonicMapItem.HoverMapItem() {

    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.smokeTitle)

    /**
     * Matching is exact and case-sensitive, so a value such as "light" or "Heavy " resolves to the
     * fallback string.
     */
    override fun getSummary(context: Context): String = context.getString(
        when (displayDensity) {
            "Light" -> TectonicStringIds.smokeLight
            "Medium" -> TectonicStringIds.smokeMedium
            "Heavy" -> TectonicStringIds.smokeHeavy

            // Unrecognized density values fall back to a generic string
            else -> StringResources.fallbackText
        }
    )
}
