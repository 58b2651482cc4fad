/*
 * Pairs a closed float range with a color; contains tests range membership, bounds included.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import androidx.annotation.ColorInt

data class ColorBin(private val range: ClosedFloatingPointRange<Float>, @ColorInt val intColor: Int) {
    operator fun contains(value: Float) = value in range
}
