/*
 * Defines the serializable base for full hurricane map items. Subclasses supply a name, glyph key,
 * color and description, and the shared overrides turn these into the item's title, icon and
 * summary. The glyph key is mapped to a drawable through the companion lookup, and that drawable
 * is turned into a bitmap using the subclass color.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.ralnovik.android.util.toBitmap
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Subclasses are told apart in JSON by the tectonic_object_type field instead of the default
 * discriminator key.
 */
@Serializable
@JsonClassDiscriminator("tectonic_object_type")
sealed class Hurricane : TectonicMapItem.ContentMapItem() {

    abstract fun getName(): String
    abstract fun getDisplayGlyph(): String
    abstract fun getColorValue(): Color
    abstract fun getDescription(): String

    override fun getTitle(context: Context) = context.getString(StringResources.hurricanes)

    /**
     * Yields null if no drawable is found. Otherwise the Compose color is converted to an ARGB int
     * and passed as the color argument of toBitmap.
     */
    override fun loadIcon(context: Context): Bitmap? = ContextCompat.getDrawable(context, getGlyphResource(getDisplayGlyph()))?.toBitmap(
        color = getColorValue().toArgb()
    )

    override fun getSummary(context: Context) = getDescription()

    companion object {
        // Unrecognized glyphs fall back to the tropical depression icon
        fun getGlyphResource(displayGlyph: String): Int = when (displayGlyph) {
            "Hurricane" -> DrawableRes.hurricane
            "TropicalStorm" -> DrawableRes.tropicalStorm
            "Remnants" -> DrawableRes.remnants
            "PostTropicalCyclone" -> DrawableRes.postTropicalCyclone
            "TropicalDepression" -> DrawableRes.tropicalDepression
            else -> DrawableRes.tropicalDepression
        }
    }

}
