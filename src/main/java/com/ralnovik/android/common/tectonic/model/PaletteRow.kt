/*
 * Serializable named, weighted row of color spans that reports the lowest and highest values its
 * spans cover.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class PaletteRow(
    val name: String,
    val spans: List<PaletteSpan>,
    val weight: Double
) {
    /**
     * maxOf throws NoSuchElementException when spans is empty, and minOf in getMinValue does the
     * same.
     */
    fun getMaxValue(): Double {
        return spans.maxOf { it.maxValue }
    }

    fun getMinValue(): Double {
        return spans.minOf { it.minValue }
    }
}
