package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import com.ralnovik.android.common.tectonic.model.PaletteRow

class RadarPaletteView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * The palette is drawn once into a 1000×1 bitmap and set as the background, which stretches it
     * to the view's bounds.
     */
    fun setPalette(palette: List<PaletteRow>) {
        // Create a bitmap to draw the gradient on
        val width = 1000
        val height = 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = false

        // Draw the gradient spans
        var previousX = 0.0
        // An empty palette draws nothing and leaves a blank background.
        val totalWeight = palette.sumOf { it.weight }
        palette.forEach { paletteRow -> // Iterate over the palette rows
            // Calculate the relative width of the palette portion
            val portionWidth = paletteRow.weight * width / totalWeight

            // Calculate the start and end X positions of the palette portion
            val startX = previousX
            val endX = startX + portionWidth

            // Calculate the scaling factor for mapping palette values to gradient positions
            val scalingFactor = (endX - startX) / (paletteRow.getMaxValue() - paletteRow.getMinValue())

            // Iterate over the spans within the palette portion; each span starts where the previous one ended
            var spanStartX = startX
            // Spans are placed back to back. Only each span's width (max minus min) affects
            // placement, not where its minValue sits within the row.
            paletteRow.spans.forEach { span ->
                // Calculate the end X position of the span from its value range
                val spanEndX = spanStartX + (span.maxValue - span.minValue) * scalingFactor

                // Create the gradient span
                val colors = intArrayOf(span.startColorArgb, span.endColorArgb)

                val gradient = LinearGradient(
                    spanStartX.toFloat(),
                    0f,
                    spanEndX.toFloat(),
                    0f,
                    colors,
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )
                paint.shader = gradient

                // Draw the gradient span
                canvas.drawRect(spanStartX.toFloat(), 0f, spanEndX.toFloat(), 1f, paint)
                spanStartX = spanEndX
            }
            // The next row starts at this row's computed end, whether or not its spans filled it.
            previousX = endX
        }

        background = BitmapDrawable(bitmap)
    }
}
