/*
 * Draws precipitation over time as a smoothed stroked line with a gradient-filled area beneath it,
 * on top of an optional grid. setPoints converts TimeStep intensities into normalized heights and
 * picks rain, snow or mixed colours; setFloatPoints takes values that are already normalized. Both
 * invalidate so that onDraw repaints. onDraw computes padded edges, draws the grid, then draws the
 * curve unless the data shows no precipitation and shouldDrawLineIfPrecipUnlikely is false. The
 * fill shader depends on view height, so it is rebuilt both in onSizeChanged and in setPoints from
 * the shared gradientColors field.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ralnovik.android.myradar.forecast.model.TimeStep
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.myradar.forecast.model.hasNoPrecipitation
import com.ralnovik.android.myradar.forecast.model.precipType
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs
import com.ralnovik.android.myradarpro.R.color as ColorRes

class RainGraph : View {
    private val gridPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f.dpToPx()
    }
    /**
     * Used only for vertical grid lines: 3dp dashes separated by 5dp gaps.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(3f.dpToPx(), 5f.dpToPx()), 0f)

    private val accentColor = ContextCompat.getColor(context, ColorRes.accent)
    /**
     * Alpha 51 of 255 is 20% opacity, used for the grid when there is no precipitation.
     */
    private val fadedAccentColor = ColorUtils.setAlphaComponent(accentColor, 51)

    // line vs fill paints
    private val linePaint = Paint()
    /**
     * Assigned in init as a copy of linePaint, so it inherits anti-aliasing, then switched to
     * FILL. Its gradient shader is set later, once the height is known.
     */
    private val fillPaint: Paint

    private val fillPath: Path = Path()
    private val linePath: Path = Path()

    /**
     * Each count includes both edges; a value of 0 or 1 draws no lines in that direction.
     */
    var horizontalGridLineNumber: Int = 0
    var verticalGridLineNumber: Int = 0

    /**
     * Intensity scale for setPoints: values are capped at 65, shifted down by 5 and divided by the
     * 60-unit range. Example: intensity 35 maps to (35 - 5) / 60 = 0.5, 65 or more maps to 1.0,
     * and 0 maps to about -0.083.
     */
    private val maxValue: Float = 65f
    private val minValue: Float = 5f
    private val valueRange: Float = maxValue - minValue

    private val strokeWidth = 3f.dpToPx()

    /**
     * When false, the curve is skipped entirely while noPrecipitation is set; the grid is still
     * drawn.
     */
    var shouldDrawLineIfPrecipUnlikely = true

    private val rainColor = Color.argb(255, 0, 201, 255)
    /**
     * Each gradient fades its line colour from alpha 75 at the top, through 35, to fully
     * transparent at the bottom edge.
     */
    private val rainGradient = intArrayOf(
        Color.argb(75, 0, 201, 255),
        Color.argb(35, 0, 201, 255),
        Color.argb(0, 0, 201, 255)
    )
    private val snowColor = Color.argb(255, 213, 255, 255)
    private val snowGradient = intArrayOf(
        Color.argb(75, 213, 255, 255),
        Color.argb(35, 213, 255, 255),
        Color.argb(0, 213, 255, 255)
    )
    private val mixedColor = Color.argb(255, 255, 182, 193)
    private val mixedGradient = intArrayOf(
        Color.argb(75, 255, 182, 193),
        Color.argb(35, 255, 182, 193),
        Color.argb(0, 255, 182, 193)
    )

    /**
     * Kept as fields so onSizeChanged can rebuild the fill shader in whatever colours setPoints
     * last chose.
     */
    private var gradientColors: IntArray = rainGradient
    private var currentColor: Int = rainColor
    /**
     * Normalized heights, where 1 is the top of the drawable area and 0 the bottom; setFloatPoints
     * clamps to that range, while setPoints can leave values below 0.
     */
    private var points: List<Float> = emptyList()
    private var noPrecipitation = true

    /**
     * Runs before either constructor body, so both paints are configured before readAttributes or
     * any setter runs.
     */
    init {
        linePaint.apply {
            val paint = this
            paint.color = currentColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = this@RainGraph.strokeWidth
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeJoin = Paint.Join.ROUND
            paint.isAntiAlias = true
        }

        fillPaint = Paint(linePaint).apply {
            val paint = this
            paint.style = Paint.Style.FILL
        }
    }

    /**
     * Two-argument XML constructor; it delegates to the three-argument form with no default style
     * attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        if (attrs != null) readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) readAttributes(attrs)
    }

    private fun readAttributes(attributeSet: AttributeSet?) {
        // The TypedArray is recycled in finally; each attribute falls back to the field's current
        // value when it is missing.
        with(context?.obtainStyledAttributes(attributeSet, StyleableAttrs.RainGraph)) {
            try {
                horizontalGridLineNumber =
                        this?.getInteger(StyleableAttrs.RainGraph_horizontalGridLineNumber, horizontalGridLineNumber)
                                ?: horizontalGridLineNumber
                verticalGridLineNumber =
                        this?.getInteger(StyleableAttrs.RainGraph_verticalGridLineNumber, verticalGridLineNumber)
                                ?: verticalGridLineNumber
                shouldDrawLineIfPrecipUnlikely =
                        this?.getBoolean(StyleableAttrs.RainGraph_shouldDrawLineIfPrecipUnlikely, shouldDrawLineIfPrecipUnlikely)
                                ?: shouldDrawLineIfPrecipUnlikely
            } finally {
                this?.recycle()
            }
        }
    }

    private fun drawGrid(
        canvas: Canvas,
        leftEdge: Float,
        bottomEdge: Float,
        topEdge: Float,
        rightEdge: Float
    ) {
        // gridPaint is shared by both passes, so the path effect is reset for each one: solid
        // horizontal lines and dashed vertical ones.
        with(gridPaint) {
            color = if (noPrecipitation) fadedAccentColor else accentColor
            if (horizontalGridLineNumber > 1) {
                pathEffect = null
                // N lines split the height into N - 1 gaps. Example: 5 lines between topEdge 0 and
                // bottomEdge 100 give spacing 25 and y values 0, 25, 50, 75 and 100.
                val spacing = (bottomEdge - topEdge) / (horizontalGridLineNumber - 1)

                for (i in 0 until horizontalGridLineNumber) {
                    // The last line is placed exactly on the edge rather than computed, so float
                    // rounding cannot leave it short.
                    val y = if (i == horizontalGridLineNumber - 1) {
                        bottomEdge
                    } else {
                        topEdge + i * spacing
                    }
                    canvas.drawLine(leftEdge, y, rightEdge, y, gridPaint)
                }
            }

            if (verticalGridLineNumber > 1) {
                pathEffect = dashEffect
                val spacing = (rightEdge - leftEdge) / (verticalGridLineNumber - 1)

                for (i in 0 until verticalGridLineNumber) {
                    // As with the horizontal lines, the last vertical line is pinned to rightEdge.
                    val x = if (i == verticalGridLineNumber - 1) {
                        rightEdge
                    } else {
                        leftEdge + i * spacing
                    }
                    canvas.drawLine(x, topEdge, x, bottomEdge, gridPaint)
                }
            }
        }
    }

    private fun drawGraph(
        canvas: Canvas,
        leftEdge: Float,
        topEdge: Float,
        rightEdge: Float,
        bottomEdge: Float,
        pointSeparation: Float
    ) {
        // rewind clears the paths but keeps their internal storage for reuse on every frame.
        linePath.rewind()
        fillPath.rewind()

        var lastX = leftEdge
        // y is measured from the view's top as bottomEdge * (1 - value). With no points, the
        // default is -minValue / valueRange, the normalized height of zero intensity, which puts
        // the start slightly below bottomEdge.
        var lastY = bottomEdge * (1f - points.getOrElse(0) { -minValue / (valueRange) })
        linePath.moveTo(leftEdge, lastY)
        fillPath.moveTo(leftEdge, lastY)

        val pointsSize = points.size
        for (i in 1 until pointsSize) {
            // The last point is pinned to rightEdge instead of relying on the summed spacing.
            val currentX = if (i == points.size - 1) {
                rightEdge
            } else {
                leftEdge + i * pointSeparation
            }

            // Only the upper side is clamped, so heights above the drawable area stop at topEdge.
            // Example: bottomEdge 100 and value 0.5 give y = 50.
            val currentY = (bottomEdge * (1f - points[i])).coerceAtLeast(topEdge)

            // Each segment is a quadratic curve that uses the previous point as its control and
            // ends halfway to the current one, which rounds the corners. Example: going from (0,
            // 80) toward (50, 40), the curve ends at (25, 60).
            val midX = (currentX + lastX) / 2
            val midY = (currentY + lastY) / 2

            linePath.quadTo(lastX, lastY, midX, midY)
            fillPath.quadTo(lastX, lastY, midX, midY)

            lastX = currentX
            lastY = currentY
        }

        // Finishes the last half segment, since the loop always stops at a midpoint.
        linePath.lineTo(lastX, lastY)
        fillPath.lineTo(lastX, lastY)

        // Drops to the bottom corners so the filled area is closed beneath the curve.
        fillPath.lineTo(rightEdge, bottomEdge)
        fillPath.lineTo(leftEdge, bottomEdge)
        fillPath.moveTo(leftEdge, 1f - points.getOrElse(0) { -minValue / (valueRange) } * bottomEdge)

        // The line is drawn first, so the translucent fill is painted over the lower half of its
        // stroke.
        canvas.drawPath(linePath, linePaint)
        canvas.drawPath(fillPath, fillPaint)
    }

    override fun onDraw(canvas: Canvas) {
        val leftEdge = paddingLeft.toFloat()
        // Top and bottom are inset by half the stroke width so the 3dp line is not clipped at the
        // view's edges.
        val bottomEdge = height - paddingBottom.toFloat() - strokeWidth / 2
        val topEdge = paddingTop + strokeWidth / 2
        val rightEdge = width - paddingRight.toFloat()

        // With fewer than two points this is not a usable spacing (a division by zero or by -1),
        // but drawGraph's loop then never reads it.
        val pointSeparation = (rightEdge - leftEdge) / (points.size - 1)

        drawGrid(canvas, leftEdge, bottomEdge, topEdge, rightEdge)

        // The grid is always drawn; the curve is skipped only when there is no precipitation and
        // shouldDrawLineIfPrecipUnlikely is false.
        if (noPrecipitation) {
            if (shouldDrawLineIfPrecipUnlikely) drawGraph(canvas, leftEdge, topEdge, rightEdge, bottomEdge, pointSeparation)
        } else {
            drawGraph(canvas, leftEdge, topEdge, rightEdge, bottomEdge, pointSeparation)
        }
    }

    override fun onSizeChanged(
        newWidth: Int,
        newHeight: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)

        // The gradient spans from y 0 to bottomEdge, so it must be rebuilt whenever the height
        // changes; it uses the stored gradientColors.
        val bottomEdge = height - paddingBottom.toFloat() - strokeWidth / 2
        fillPaint.shader =
                LinearGradient(0f, 0f, 0f, bottomEdge, gradientColors, null, Shader.TileMode.MIRROR)
    }

    fun setFloatPoints(points: List<Float>) {
        // Clamped to 0..1, so every point stays within the drawable area. The precipitation
        // colours are left unchanged.
        val points = points.map { it.coerceIn(0f, 1f) }

        // The data counts as no precipitation when every point is under 0.05; an empty list also
        // counts, since all is true for it.
        this.noPrecipitation = points.all { it < 0.05f }
        this.points = points

        invalidate()
    }

    fun setPoints(timeSteps: List<TimeStep>) {
        noPrecipitation = timeSteps.hasNoPrecipitation()
        // Example: intensities 5, 35 and 80 become 0, 0.5 and 1.0.
        val points = timeSteps.map { (it.intensity.toFloat().coerceAtMost(maxValue) - minValue) / valueRange }

        // Computed from the current height, which before layout may not match the final size;
        // onSizeChanged rebuilds the shader once the size is known.
        val bottomEdge = height - paddingBottom.toFloat() - strokeWidth / 2

        this.points = points
        // Any precipType other than snow or mixed, including rain, gets the rain colours.
        when(timeSteps.precipType) {
            "snow" -> {
                gradientColors = snowGradient
                currentColor = snowColor
            }
            "mixed" -> {
                gradientColors = mixedGradient
                currentColor = mixedColor
            }
            else -> {
                gradientColors = rainGradient
                currentColor = rainColor
            }
        }
        // Only the line gets a solid colour; the fill takes its colour from the gradient shader.
        linePaint.color = currentColor
        fillPaint.shader =
                LinearGradient(0f, 0f, 0f, bottomEdge, gradientColors, null, Shader.TileMode.MIRROR)

        invalidate()
    }


}
