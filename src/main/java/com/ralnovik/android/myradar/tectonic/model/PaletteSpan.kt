/*
 * Pairs a value range with start and end colors, which are stored as hex strings under snake_case
 * JSON keys.
 */
package com.ralnovik.android.myradar.tectonic.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import util.parsePngColor

@Serializable
class PaletteSpan(
    @SerialName("start_color_argb")
    private val startColorHex: String,
    @SerialName("end_color_argb")
    private val endColorHex: String,
    @SerialName("min_val_inclusive")
    val minValue: Int,
    @SerialName("max_val_exclusive")
    val maxValue: Int
) {
    /**
     * The strings are parsed on every access and not cached, so a bad color string fails here, not
     * during deserialization.
     */
    val startColorArgb get() = parsePngColor(startColorHex)
    val endColorArgb get() = parsePngColor(endColorHex)
}
