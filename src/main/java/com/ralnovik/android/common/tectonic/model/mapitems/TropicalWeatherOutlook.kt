/*
 * Describes a tropical outlook content item that is chosen when tectonic_object_type equals
 * area_of_interest. The title and summary are fixed string resources, so the icon color and the
 * details URL are the only values that differ per item. StringResources and TectonicStringIds
 * alias the same R.string class.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.util.toBitmap
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

@Serializable
@SerialName("area_of_interest")
@JsonClassDiscriminator("tectonic_object_type")
class TropicalWeatherOutlook(
    @SerialName("detail")
    val detailsUrl: String,
    @SerialName("display_color")
    val colorString: String,
    // Falls back to -1 when the color string can't be parsed
    @SerialName("iconColor")
    val iconColor: Int = try {
        /**
         * This default runs only when the JSON has no iconColor key; a value under that key is
         * used as given. Read as an ARGB int, -1 is opaque white.
         */
        Color.parseColor(colorString)
    } catch (ex: IllegalArgumentException) {
        -1
    }
) : TectonicMapItem.ContentMapItem() {

    override fun getTitle(context: Context): String = context.getString(StringResources.tropicalOutlookTitle)

    override fun loadIcon(context: Context): Bitmap? {
        // Passes iconColor to the bitmap conversion, and returns null when the drawable resource
        // cannot be loaded.
        return ContextCompat.getDrawable(context, DrawableRes.tropicalOutlookIcon)?.toBitmap(color = iconColor)
    }

    override fun getSummary(context: Context): String {
        return context.getString(TectonicStringIds.tropicalOutlookSummary)
    }
}
