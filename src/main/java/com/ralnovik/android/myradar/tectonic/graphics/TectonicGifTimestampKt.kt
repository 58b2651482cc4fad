/*
 * Lazily creates one white, anti-aliased, sans-serif text paint with a black glow shadow. Every
 * call returns the same instance, so mutating it affects all timestamp drawing.
 */
package com.ralnovik.android.myradar.tectonic.graphics

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

private val timestampPaintLazy = lazy {
    Paint().apply {
        color = Color.WHITE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // This size is in raw pixels and is not scaled by density.
        textSize = 14f
        setShadowLayer(20f, 0f, 0f, Color.BLACK)
    }
}

private fun getCachedTimestampPaint(): Paint =
    timestampPaintLazy.value

internal fun getTimestampPaint(): Paint =
    getCachedTimestampPaint()
