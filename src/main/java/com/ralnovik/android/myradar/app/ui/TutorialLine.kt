/*
 * Custom view that strokes a circle across the top of its width and a vertical line from the
 * circle's bottom to the view's bottom, with stroke width and color taken from XML attributes.
 */
package com.ralnovik.android.myradar.app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.styleable as StyleableIds

class TutorialLine(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    private var strokeColor: Int = ContextCompat.getColor(context, ColorRes.white60)
    private var strokeWidth: Float = 5F

    /**
     * The paint is built on first draw, so it picks up the values read in init; later changes to
     * the stroke fields do not reach it.
     */
    private val strokePaintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = strokeColor
            strokeWidth = this@TutorialLine.strokeWidth
        }
    }

    init {
        attrs?.also { readAttributes(it) }
    }

    fun readAttributes(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, StyleableIds.TutorialLine).apply {
            try {
                // getDimension returns pixels, and 5 px is used when the attribute is absent.
                strokeWidth = getDimension(StyleableIds.TutorialLine_strokeWidth, 5F)
                strokeColor = getColor(
                        0,
                        ContextCompat.getColor(context, ColorRes.white60)
                )
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2F
        // Width 100 and stroke 5 give a circle centred at (50, 50) with radius 45, whose bottom
        // edge is at y 95; the line starts there and runs to height minus 5.
        val bottomY = width - strokeWidth
        val viewBottomY = height.toFloat()

        canvas.drawCircle(centerX, centerX, centerX - strokeWidth, strokePaintLazy.value)
        canvas.drawLine(centerX, bottomY, centerX, viewBottomY - strokeWidth, strokePaintLazy.value)
    }
}
