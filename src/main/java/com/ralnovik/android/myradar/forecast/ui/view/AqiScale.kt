/*
 * Draws an air-quality bar made of six colored bands, sized by `weights`. When the stored AQI is
 * zero or more, it also draws a vertical marker at AQI/500 of the width. onDraw must run
 * drawSegments before drawMarker, because the band stroke width it sets (70% of the height) is
 * also the marker's width and its edge margin. After drawing the marker, the view reports the band
 * color under it and its x position through onUpdated, so listeners react on each draw rather than
 * on updateAqi.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.color as ColorRes
import timber.log.Timber
class AqiScale(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Receives the color under the marker and the marker's x in pixels.
     */
    var onUpdated: ((Int, Float) -> Unit)? = null

    private var aqi = 0
    private val maxValue = 500f

    /**
     * These are the right edges of the bands as fractions of the width; the 1f entry marks the
     * last band, which drawSegments handles separately.
     */
    private val weights = listOf(0.1f, 0.2f, 0.3f, 0.4f, 0.6f, 1f)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    private val selectedColor = ContextCompat.getColor(context, ColorRes.defaultColor)
    private val markerColor = ContextCompat.getColor(context, ColorRes.markerColor)

    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Branches are checked in order, so a shared bound such as 0.1f goes to the lower band, and
     * values outside 0..1 get Color.GREEN. For example, 0.25f falls in 0.2..0.3 and gives the
     * orange.
     */
    fun colorForWeight(weight: Float): Int = when {
        weight in 0f..0.1f -> Color.rgb(104, 225, 67)
        weight in 0.1f..0.2f -> Color.rgb(255, 255, 85)
        weight in 0.2f..0.3f -> Color.rgb(238, 134, 50)
        weight in 0.3f..0.4f -> Color.rgb(234, 51, 35)
        weight in 0.4f..0.6f -> Color.rgb(133, 68, 147)
        weight in 0.6f..1f -> Color.rgb(115, 20, 37)
        else -> Color.GREEN
    }

    fun drawMarker(canvas: Canvas) {
        val xOffset = strokePaint.strokeWidth
        val xLimit = width - xOffset

        // Skips the marker when the view is narrower than two band strokes, since coerceIn throws
        // on an empty range.
        if (xOffset > xLimit) return

        // For example, AQI 150 on a 500 px view gives x = 150, then it is clamped to at least one
        // stroke from each edge.
        val xPos = ((aqi / maxValue * width)).coerceIn(xOffset, xLimit)

        with(markerPaint) {
            color = selectedColor
            strokeWidth = xOffset
        }

        canvas.drawLine(xPos, 0f, xPos, height.toFloat(), markerPaint)

        with(markerPaint) {
            color = markerColor
            // The inner line is half as wide as the outer one; both widths are set again on each
            // call, so the halving does not build up.
            strokeWidth /= 2f
        }

        // Round caps reach half a stroke past each end, so with these ends the inner line spans
        // from the top to the bottom of the view.
        canvas.drawLine(
            xPos,
            markerPaint.strokeWidth - markerPaint.strokeWidth / 2f,
            xPos,
            height - markerPaint.strokeWidth + markerPaint.strokeWidth / 2f,
            markerPaint
        )

        val weight = xPos / width
        val color = colorForWeight(weight)

        onUpdated?.invoke(color, xPos)
    }

    fun drawSegments(canvas: Canvas) {
        strokePaint.strokeWidth = height * 0.7f

        val yPos = height / 2f
        // Starts half a stroke in so that the round cap of the first band begins at x = 0.
        var xOffset = strokePaint.strokeWidth / 2f

        weights.withIndex().forEach { (i, weight) ->
            val weightColor = colorForWeight(weight)

            // For example, with width 500 and height 20 the stroke is 14, and the bands end at 50,
            // 100, 150, 200, 300 and then 486.
            val xRightBound = if (weight == 1f) {
                width - strokePaint.strokeWidth
            } else {
                weight * width
            }

            strokePaint.strokeCap = if (i == 0) Paint.Cap.ROUND else Paint.Cap.BUTT
            strokePaint.color = weightColor
            canvas.drawLine(xOffset, yPos, xRightBound, yPos, strokePaint)
            // In that example this adds a round-capped line from 450 to 493, so the bar ends
            // rounded at the right edge while the join with the previous band stays square.
            if (weight == 1f) {
                strokePaint.strokeCap = Paint.Cap.ROUND
                canvas.drawLine(
                    xOffset + xOffset / 2f,
                    yPos,
                    width - strokePaint.strokeWidth / 2f,
                    yPos,
                    strokePaint
                )
            }

            xOffset = xRightBound
        }
    }

    fun updateAqi(aqi: Int) {
        Timber.d("update, AQI: %d", aqi)
        this.aqi = aqi
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawSegments(canvas)
        // A negative AQI, which AqiView passes when the value is unknown, draws the bands without
        // a marker.
        if (aqi >= 0) drawMarker(canvas)
    }
}
