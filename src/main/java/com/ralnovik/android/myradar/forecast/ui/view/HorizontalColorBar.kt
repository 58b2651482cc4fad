/*
 * Draws a rounded horizontal bar from a list of colors, either as one smooth gradient or as
 * equal-width flat segments, with optional dot markers. setData stores the colors and dots and
 * invalidates. onDraw picks the mode from blended, which an XML attribute can set at construction,
 * and then draws the dots on top. barPaint is reconfigured on every draw instead of being built
 * fresh.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.styleable as StyleableIds

class HorizontalColorBar : View {
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.CYAN
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, ColorRes.colorBarDot)
    }

    private var colors: IntArray = IntArray(0)
    private var dots: List<Number>? = null
    var blended = true

    /**
     * Delegates with defStyle 0 to the three-argument constructor, which also reads the
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        if (attrs != null) readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) readAttributes(attrs)
    }

    private fun readAttributes(attributeSet: AttributeSet) {
        val attributes = context?.obtainStyledAttributes(attributeSet, StyleableIds.horizontalColorBar)
        try {
            // Falls back to the current value, true by default, when the attribute is absent or no
            // attributes were obtained.
            blended = attributes?.getBoolean(StyleableIds.horizontalColorBar_blended, blended) ?: blended
        } finally {
            attributes?.recycle()
        }
    }

    /**
     * The stroke width equals the height, and round caps extend half a stroke past each end, so
     * the endpoints are inset by half the height. For a 200x20 area, the line runs from x 10 to
     * 190 at y 10, and its caps reach 0 and 200.
     */
    private fun drawBlendedBar(canvas: Canvas, bottomBound: Float, rightBound: Float) {
        barPaint.strokeWidth = bottomBound
        val leftBound = bottomBound / 2
        val bottom = bottomBound - leftBound
        val right = rightBound - (bottomBound / 2)
        // One color draws flat with no shader, two use a two-stop gradient, and more are spaced
        // evenly because positions are null. With no colors the shader is null, and the bar keeps
        // whatever color barPaint already holds.
        val shader = when (colors.size) {
            1 -> {
                barPaint.color = colors[0]
                null
            }
            2 -> LinearGradient(leftBound, bottom, right, bottom, colors[0], colors[1], Shader.TileMode.CLAMP)
            else -> if (colors.size > 2) {
                LinearGradient(leftBound, bottom, right, bottom, colors, null, Shader.TileMode.CLAMP)
            } else null
        }

        barPaint.shader = shader
        canvas.drawLine(leftBound, bottom, right, bottom, barPaint)
    }

    private fun drawDots(canvas: Canvas, dots: List<Number>, rightBound: Float, bottomBound: Float) {
        dotPaint.strokeWidth = height.toFloat() / 7
        val size = (rightBound / colors.size.coerceAtLeast(1))
        dots.forEach { hour: Number ->
            val radius = bottomBound / 2
            // Each dot index maps to the center of its color cell. With 24 colors across 240px, a
            // cell is 10px and index 5 sits at 6 * 10 - 5 = 55. The clamp keeps the whole circle
            // inside the bar.
            val cx = ((hour.toInt() + 1) * size - size / 2).coerceIn(radius, rightBound - radius)
            canvas.drawCircle(cx, radius, radius, dotPaint)
        }
    }

    private fun drawSegments(canvas: Canvas, leftBound: Float, topBound: Float, bottomBound: Float, rightBound: Float) {
        val functionPath = Path()
        val rect = RectF(leftBound, topBound, rightBound, bottomBound)
        val radius = bottomBound / 2
        functionPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Clipping to a pill shape gives the square segment rectangles rounded ends.
        canvas.clipPath(functionPath)

        barPaint.style = Paint.Style.FILL
        barPaint.isAntiAlias = false
        // coerceAtLeast(1) avoids dividing by zero when there are no colors. In that case, no
        // segments are drawn.
        var width = (rightBound - leftBound) / colors.size.coerceAtLeast(1)

        val pathFragment = RectF(leftBound, topBound, leftBound + width, bottomBound)

        // The gray backdrop appears only in the layout editor preview.
        if (isInEditMode) {
            barPaint.color = Color.GRAY
            canvas.drawRect(leftBound, topBound, rightBound, bottomBound, barPaint)
        }

        colors.forEach {
            barPaint.color = it
            canvas.drawRect(pathFragment, barPaint)
            pathFragment.left = pathFragment.right
            pathFragment.right += width
        }
    }

    /**
     * Dots default to null, and null means no markers are drawn.
     */
    fun setData(colors: IntArray, dots: List<Number>? = null) {
        this.colors = colors
        this.dots = dots
        this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val leftBound = paddingLeft.toFloat()
        val bottomBound = (height - paddingBottom).toFloat()
        val topBound = paddingTop.toFloat()
        val rightBound = (width - paddingRight).toFloat()

        if (blended) drawBlendedBar(canvas, bottomBound, rightBound)
        else drawSegments(canvas, leftBound, topBound, bottomBound, rightBound)

        dots?.let { drawDots(canvas, it, rightBound, bottomBound) }
    }
}
