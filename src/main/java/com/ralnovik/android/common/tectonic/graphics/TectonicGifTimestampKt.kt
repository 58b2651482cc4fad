/*
 * Provides one lazily built Paint for white, anti-aliased, 14-pixel sans-serif text with a black
 * shadow. Every read returns this same instance.
 */
@file:JvmName("TectonicGifTimestampKt")

package com.ralnovik.android.common.tectonic.graphics

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

val timestampPaint: Paint get() = timestampPaintLazy

val timestampPaintLazy by lazy {
    Paint().apply {
        color = Color.WHITE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        textSize = 14f
        setShadowLayer(20f, 0f, 0f, Color.BLACK)
    }
}
