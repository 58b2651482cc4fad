/*
 * A named row of palette spans that reports the value range they cover.
 */
package com.ralnovik.android.myradar.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class PaletteRow(
    val name: String,
    val spans: List<PaletteSpan>
) {
    /**
     * This is recomputed on each access, and minOf and maxOf throw NoSuchElementException when
     * spans is empty.
     */
    val minValue: Int
        get() = spans.minOf { it.minValue }

    val maxValue: Int
        get() = spans.maxOf { it.maxValue }
}
