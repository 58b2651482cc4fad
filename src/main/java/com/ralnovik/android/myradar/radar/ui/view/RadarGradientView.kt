/*
 * Fills the view's whole area with a left-to-right color gradient, starting with the rain legend.
 * setGradient swaps the colors and stops and asks for a redraw, and each onDraw builds a fresh
 * Paint and LinearGradient from the current arrays.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.ralnovik.android.myradar.radar.model.DefaultLegendGradients
import com.ralnovik.android.myradar.radar.model.LegendGradient

class RadarGradientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {

    private var colors: IntArray
    private var stops: FloatArray

    init {
        val (c, s) = DefaultLegendGradients.rainGradient.toPair()
        colors = c
        stops = s
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        Paint().apply {
            // Both ends share y 0, so the colors change only along x.
            val height = 0f
            val width = width.toFloat()
            // The gradient spans x from 0 to the view width, and CLAMP keeps the edge colors
            // beyond that span.
            shader = LinearGradient(
                0f, height, width, height,
                colors, stops, Shader.TileMode.CLAMP
            )
        }.let {
            canvas.drawPaint(it)
        }
    }

    fun setGradient(gradient: LegendGradient) {
        val (c, s) = gradient.toPair()
        colors = c
        stops = s
        // Without this call, the old gradient stays on screen until something else triggers
        // onDraw.
        invalidate()
    }
}
