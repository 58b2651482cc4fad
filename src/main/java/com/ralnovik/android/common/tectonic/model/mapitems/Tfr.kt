/*
 * Models a "tfr" map item that is decoded through the TectonicMapItem discriminator. Its title
 * comes from a string resource, its summary is the name property, and its icon is rendered from
 * the color property.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.toArgb
import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import icons.IconRenderer

@Serializable
@SerialName("tfr")
class Tfr(val properties: TfrProperties) : TectonicMapItem.ContentMapItem() {
    override fun getTitle(context: Context): String = context.getString(TectonicStringIds.tfrTitle)

    override fun getSummary(context: Context): String = properties.name

    override fun loadIcon(context: Context): Bitmap? {
        // The color is converted to an ARGB Int once and passed as both color arguments.
        val color = properties.color.toArgb()
        return IconRenderer.renderIcon(context, color, color)
    }
}
