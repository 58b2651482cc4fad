/*
 * Returns the first matching bin's color, so earlier bins win where ranges overlap; unmatched
 * values, NaN included, get a fixed default.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.graphics.Color
import androidx.annotation.ColorInt

class ColorScale(private val bins: List<ColorBin>) {
    @ColorInt
    fun colorFor(value: Float) = bins.firstOrNull { value in it }?.intColor ?: Color.parseColor("#56a0f5")

    companion object {
        fun of(vararg bins: ColorBin) = ColorScale(bins.toList())
    }
}
