/*
 * Builds a text label bitmap. It measures the text with a copy of a shared white paint at the
 * requested size, sizes the bitmap to the text plus padding, stretches the background drawable
 * over the whole bitmap, then draws the text over it.
 */
package com.ralnovik.android.myradar.tectonic.graphics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

private val labelPaintLazy = lazy {
    Paint().apply {
        color = Color.WHITE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
        typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        alpha = 255
    }
}

private fun getCachedLabelPaint(): Paint = labelPaintLazy.value

fun createLabelBitmap(
    context: Context,
    drawableRef: Int,
    text: String,
    textSizePx: Float,
    padLeft: Int,
    padTop: Int,
    padRight: Int,
    padBottom: Int
): Bitmap {
    // If the resource yields no drawable, no background is drawn, but the text still is.
    val background: Drawable? = ContextCompat.getDrawable(context, drawableRef)

    // Working on a copy keeps the text size change out of the shared paint.
    val paint = Paint(getCachedLabelPaint()).also {
        it.textSize = textSizePx
    }

    // Text 40 px wide with left and right padding of 4 gives a width of 48.
    val bitmapWidth = paint.measureText(text).toInt() + padLeft + padRight
    // The height comes from the truncated text size, not from the font metrics.
    val bitmapHeight = (paint.textSize.toInt()) + padTop + padBottom
    val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

    val canvas = Canvas().also { it.setBitmap(bitmap) }

    background?.setBounds(0, 0, bitmapWidth, bitmapHeight)
    background?.draw(canvas)

    canvas.drawText(
        text,
        padLeft.toFloat(),
        bitmapHeight - (padBottom + paint.descent() / 2),
        paint
    )

    return bitmap
}
