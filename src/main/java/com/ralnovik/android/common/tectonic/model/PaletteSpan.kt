/*
 * Serializable color span read from JSON keys that mark minValue as inclusive and maxValue as
 * exclusive, with hex color strings converted to ARGB ints on demand.
 */
package com.ralnovik.android.common.tectonic.model

import app.tectonic.ColorParser
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class PaletteSpan(
    @SerialName("start_color_argb")
    val startColorHex: String,
    @SerialName("end_color_argb")
    val endColorHex: String,
    @SerialName("min_val_inclusive")
    val minValue: Double,
    @SerialName("max_val_exclusive")
    val maxValue: Double
) {
    /**
     * The getter calls ColorParser each time it is read and stores no result, so endColorArgb
     * works the same way.
     */
    val startColorArgb: Int
        get() = ColorParser.parseColor(startColorHex)

    val endColorArgb: Int
        get() = ColorParser.parseColor(endColorHex)
}
