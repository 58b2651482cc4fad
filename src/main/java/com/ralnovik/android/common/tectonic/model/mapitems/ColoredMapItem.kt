/*
 * Gives content map items an icon built from a hex color that subclasses supply, parsing it with a
 * '#' prefix and falling back to a fixed red.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import icons.IconRenderer

abstract class ColoredMapItem : TectonicMapItem.ContentMapItem() {

    abstract fun getLabel(): String
    abstract fun getColorHex(): String

    override fun loadIcon(context: Context): Bitmap {
        return IconRenderer.renderIcon(context, getColor(), getColor())
    }

    // Falls back to red when the hex color can't be parsed.
    fun getColor(): Int {
        return try {
            // getColorHex must omit the '#', so "FF0000" becomes "#FF0000" here.
            Color.parseColor("#${getColorHex()}")
        } catch (illegalArgumentException: IllegalArgumentException) {
            Color.rgb(0xe5, 0x0c, 0x0c)
        }
    }
}
