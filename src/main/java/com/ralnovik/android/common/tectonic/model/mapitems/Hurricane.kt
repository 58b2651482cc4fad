package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.ralnovik.android.util.toBitmap
import compat.ColorCompat
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("tectonic_object_type")
sealed class Hurricane : TectonicMapItem.ContentMapItem() {

    abstract val name: String
    abstract val displayGlyph: String
    abstract val colorValue: Color
    abstract val description: String

    /**
     * Every hurricane shares this title. Only the summary differs between items.
     */
    override fun getTitle(context: Context) = context.getString(StringResources.hurricanes)

    /**
     * The glyph drawable is tinted with colorValue, so one drawable serves every color. If no
     * drawable is returned, the icon is null.
     */
    override fun loadIcon(context: Context): Bitmap? = ColorCompat.getDrawable(context, getGlyphResource(displayGlyph))?.toBitmap(
        tintColor = colorValue.toArgb()
    )

    override fun getSummary(context: Context) = description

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
