/*
 * Draws an hourly temperature curve and a precipitation-probability curve over a grid, with an
 * optional freezing line and a bitmap marker at the current hour. setForecast turns each hourly
 * value into a fraction from 0 to 1, where 0 is the top, stores the fractions in tempCurve and
 * precipCurve, keeps the display bounds and invalidates. onDraw then maps the fractions onto the
 * padded area and calls drawGrid, drawFreezingLine, drawPrecip and drawTemp in that order, so each
 * later layer paints over the earlier ones. Paths and paints are reused on every frame, and the
 * fill shaders are built on the first draw. onMeasure asks for a fixed width taken from the column
 * layout.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.forecast.HourlyForecast
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import java.time.ZonedDateTime
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt

class ForecastGraph(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    // View bounds min and max
    var minTemp = 0
        private set
    /**
     * Both bounds are written only by setForecast, as displayValue truncated to Int, and drawGrid
     * uses them to place the horizontal temperature lines.
     */
    var maxTemp = 0
        private set

    private val axisPaint = Paint().apply {
        color = ContextCompat.getColor(this@ForecastGraph.context, ColorRes.gridLine)
        style = Paint.Style.STROKE
        strokeWidth = 1.dpToPx().toFloat()
    }

    /**
     * Dash pattern of 3dp drawn and 5dp skipped, used for the quarter-column lines and for
     * temperature lines that are not multiples of 10.
     */
    private val dashEffect: DashPathEffect = DashPathEffect(floatArrayOf(3f.dpToPx(), 5f.dpToPx()), 0f)

    private var drawFreezingLine: Boolean = false
    private val freezingPath = Path()
    val freezingColor = Color.argb(155, 162, 205, 224)
    private val freezingGradientColors =
        intArrayOf(Color.argb(75, 162, 205, 224), Color.argb(35, 162, 205, 224), Color.argb(0, 162, 205, 224))
    /**
     * Receives the freezing line's y on every draw. It stays a no-op until setForecast supplies
     * one.
     */
    private var onHeightDefined: (Float) -> Unit = {}

    private val tempPath = Path()
    val tempColor = Color.argb(255, 233, 74, 36)
    private val tempGradientColors =
        intArrayOf(Color.argb(75, 233, 74, 36), Color.argb(35, 233, 74, 36), Color.argb(0, 233, 74, 36))

    private val precipPath = Path()
    var precipColor = Color.argb(255, 0, 201, 255)
    private val precipGradientColors =
        intArrayOf(Color.argb(75, 0, 201, 255), Color.argb(35, 0, 201, 255), Color.argb(0, 0, 201, 255))

    // Sizing

    private val columnWidthPx = 120.dpToPx()
    private val columnCount = 10
    private val subdivisions = 4
    private val strokeWidthPx = 3.0f.dpToPx()
    /**
     * There are 24 samples per column, so each column spans 24 hourly points. At density 2, a
     * column is 240px, samples are 10px apart and the whole graph is 2400px wide.
     */
    private val columnSpacing = columnWidthPx / 24f
    val graphWidthPx = columnCount * columnWidthPx

    // Values

    private val tempCurve = FloatArray(24 * columnCount) { 1f }
    /**
     * Sized for 240 hours and filled with 1f, the largest fraction, which maps to the lowest y.
     * setForecast only overwrites indices that have a value, so other hours keep what they held
     * before.
     */
    private val precipCurve = FloatArray(24 * columnCount) { 1f }

    // Current hour marker

    private val iconBitmap: Bitmap = BitmapFactory.decodeResource(resources, DrawableRes.currentHourMarker)
    private val iconRadiusPx: Int = 16.dpToPx()
    private val iconRect = Rect()
    private val iconPaint = Paint()

    // Current hour
    private var currentHour = -1

    // Graphics assets

    // Freezing line: We may decide not to draw this
    private var freezingFraction = -1f
    private val freezingLinePaint = Paint().apply {
        color = freezingColor
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx / 2
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        isAntiAlias = true
    }

    // Don't pre-compute the shader because we don't know our height
    private val freezingFillPaint = Paint().apply {
        style = Paint.Style.FILL
    }

    private val tempLinePaint = Paint().apply {
        color = tempColor
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        isAntiAlias = true
    }

    /**
     * Copying the line paint carries over its color and anti-aliasing. The gradient shader
     * assigned later replaces the flat color.
     */
    private val tempFillPaint = Paint(tempLinePaint).apply {
        style = Paint.Style.FILL
    }

    private val precipLinePaint = Paint().apply {
        color = precipColor
        style = Paint.Style.STROKE
        strokeWidth = strokeWidthPx
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        isAntiAlias = true
    }

    private val precipFillPaint = Paint(precipLinePaint).apply {
        style = Paint.Style.FILL
    }

    /**
     * Draws solid vertical lines at each column boundary and dashed lines at quarter-columns. It
     * then draws horizontal lines every 5 degrees between the rounded bounds: solid at multiples
     * of 10, dashed otherwise. For example, with minTemp -3 and maxTemp 22, lines fall at 0, 5,
     * 10, 15 and 20, and 0, 10 and 20 are solid.
     */
    private fun drawGrid(
        canvas: Canvas,
        leftBound: Float,
        bottomBound: Float,
        topBound: Float,
        rightBound: Float,
        height: Float
    ) {
        // Reset first, because the paint is left holding whichever effect the previous draw's last
        // horizontal line set.
        axisPaint.pathEffect = null
        for (i in 0 until columnCount) {
            val x = if (i == 0) leftBound else columnWidthPx * i.toFloat()
            canvas.drawLine(x, topBound, x, bottomBound, axisPaint)
        }

        axisPaint.pathEffect = dashEffect
        for (i in 1 until subdivisions * columnCount) {
            // Multiples of subdivisions are skipped because a solid column line already sits
            // there.
            if (i % subdivisions != 0) {
                val x = (columnWidthPx / subdivisions.toFloat()) * i.toFloat()
                canvas.drawLine(x, topBound, x, bottomBound, axisPaint)
            }
        }

        val topLine = (floor(maxTemp / 5.0) * 5.0).toInt()
        val bottomLine = (ceil(minTemp / 5.0) * 5.0).toInt()
        val scale = height / (maxTemp - minTemp)
        for (i in bottomLine..topLine step 5) {
            // Canvas y grows downward, so warmer values are subtracted further from the bottom and
            // appear higher.
            val y = bottomBound - (i - minTemp) * scale
            if (i % 10 == 0) {
                axisPaint.pathEffect = null
            } else {
                axisPaint.pathEffect = dashEffect
            }
            canvas.drawLine(leftBound, y, rightBound, y, axisPaint)
        }
    }

    private fun drawFreezingLine(
        canvas: Canvas,
        bottomBound: Float,
        rightBound: Float,
        leftBound: Float,
        topBound: Float,
        height: Float
    ) {
        // Uses the same vertical mapping as the temperature curve, so the line sits where that
        // curve crosses zero.
        val y = freezingFraction * (height - topBound - strokeWidthPx)
        // Reports the line's y to the caller on every draw, since only drawing knows the real
        // height.
        onHeightDefined(y)
        freezingPath.rewind()
        freezingPath.moveTo(leftBound, y)
        freezingPath.lineTo(rightBound, y)
        canvas.drawPath(freezingPath, freezingLinePaint)

        if (freezingFillPaint.shader == null) {
            freezingFillPaint.shader =
                LinearGradient(
                    0f, 0f, 0f, bottomBound, freezingGradientColors, null, Shader.TileMode.MIRROR
                )
        }
        // After the line is stroked, the same path is extended down to the bottom so the fill
        // covers the area under the freezing line.
        freezingPath.lineTo(rightBound, bottomBound)
        freezingPath.lineTo(leftBound, bottomBound)
        freezingPath.moveTo(leftBound, y)
        canvas.drawPath(freezingPath, freezingFillPaint)
    }

    private fun drawPrecip(
        canvas: Canvas,
        bottomBound: Float,
        rightBound: Float,
        leftBound: Float,
        topBound: Float,
        height: Float
    ) {
        var prevX = leftBound
        // Maps the fraction onto the padded area. With height 200, topBound 10, stroke 6 and
        // fraction 0.25 (a 75% chance), y is 50 + 10 + 6 = 66.
        var prevY = (precipCurve[0] * height) + topBound + strokeWidthPx
        precipPath.rewind()
        precipPath.moveTo(prevX, prevY)

        // Cursor plotting
        for (i in 1 until precipCurve.size) {
            val x = leftBound + (i * columnSpacing)
            val y = (precipCurve[i] * height) + topBound + strokeWidthPx
            // Each quadTo uses the previous sample as the control point and ends at the midpoint,
            // which smooths the polyline. As a result, the curve runs through midpoints rather
            // than through the samples themselves.
            precipPath.quadTo(prevX, prevY, (x + prevX) / 2, (y + prevY) / 2)
            prevX = x
            prevY = y
        }

        canvas.drawPath(precipPath, precipLinePaint)

        if (precipFillPaint.shader == null) {
            precipFillPaint.shader = LinearGradient(
                0f, 0f, 0f, bottomBound, precipGradientColors, null, Shader.TileMode.MIRROR
            )
        }

        // The line is stroked before these edges are added, so the bottom and side edges are
        // filled but never outlined.
        precipPath.lineTo(rightBound, bottomBound)
        precipPath.lineTo(leftBound, bottomBound)
        precipPath.moveTo(leftBound, (precipCurve[0] * height) + topBound)
        canvas.drawPath(precipPath, precipFillPaint)
    }

    /**
     * Plots the temperature curve in the same way as drawPrecip, but without the topBound offset.
     * It also records where the current-hour marker goes and draws that bitmap last, on top of
     * both curves.
     */
    private fun drawTemp(
        canvas: Canvas,
        bottomBound: Float,
        rightBound: Float,
        leftBound: Float,
        topBound: Float,
        height: Float
    ) {
        val usableHeight = height - topBound
        var prevX = leftBound
        var prevY = (tempCurve[0] * (usableHeight - strokeWidthPx))
        tempPath.rewind()
        tempPath.moveTo(prevX, prevY)

        // Place the marker on the first point when the current hour is 0
        if (currentHour == 0) {
            iconRect.left = (prevX - iconRadiusPx).roundToInt()
            iconRect.top = (prevY - iconRadiusPx).roundToInt()
            iconRect.right = (prevX + iconRadiusPx).roundToInt()
            iconRect.bottom = (prevY + iconRadiusPx).roundToInt()
        }

        // Cursor plotting
        for (i in 1 until tempCurve.size) {
            val x = leftBound + (i * columnSpacing)
            val y = (tempCurve[i] * (usableHeight - strokeWidthPx))
            tempPath.quadTo(prevX, prevY, (x + prevX) / 2, (y + prevY) / 2)
            // Sample index i counts hours from the first hourly forecast, so at 14:00 the marker
            // is centered on x = leftBound + 14 * columnSpacing. It is a square of twice
            // iconRadiusPx.
            if (i == currentHour) {
                iconRect.left = (x - iconRadiusPx).roundToInt()
                iconRect.top = (y - iconRadiusPx).roundToInt()
                iconRect.right = (x + iconRadiusPx).roundToInt()
                iconRect.bottom = (y + iconRadiusPx).roundToInt()
            }
            prevX = x
            prevY = y
        }

        canvas.drawPath(tempPath, tempLinePaint)

        if (tempFillPaint.shader == null) {
            tempFillPaint.shader = LinearGradient(
                0f, 0f, 0f, bottomBound, tempGradientColors, null, Shader.TileMode.MIRROR
            )
        }

        tempPath.lineTo(rightBound, bottomBound)
        tempPath.lineTo(leftBound, bottomBound)
        tempPath.moveTo(leftBound, (precipCurve[0] * height) + topBound)
        canvas.drawPath(tempPath, tempFillPaint)
        canvas.drawBitmap(iconBitmap, null, iconRect, iconPaint)
    }

    /**
     * Normalizes the hourly data against the given bounds and requests a redraw. If either bound
     * is null, it returns early, keeping the previous curves and not invalidating.
     */
    fun setForecast(
        forecast: Forecast,
        hourlyForecasts: List<HourlyForecast>,
        maxTemp: Pressure?,
        minTemp: Pressure?,
        drawFreezingLine: Boolean,
        onHeightDefined: (Float) -> Unit
    ) {
        // Read before the null check, so the marker hour updates even when the curves do not.
        currentHour = ZonedDateTime.now(forecast.timeZone).hour
        if (minTemp == null || maxTemp == null) return

        val baseTemp = minTemp.value
        val pressRange = maxTemp.value - baseTemp

        this.minTemp = minTemp.displayValue.toInt()
        this.maxTemp = maxTemp.displayValue.toInt()

        hourlyForecasts.forEachIndexed { index: Int, hourlyForecast: HourlyForecast ->
            hourlyForecast.temperature?.let {
                // The value is inverted so that warmer means a smaller fraction, which is higher
                // on screen. With base 10 and max 30 the range is 20, so 15 gives 0.25 and stores
                // 0.75. Values outside the bounds clamp to 0 or 1.
                tempCurve[index] = 1 - ((it.value - baseTemp) / pressRange).toFloat().coerceIn(0.0f, 1.0f)
            }

            hourlyForecast.precipitationProbability?.let {
                // The probability is clamped to 0..1 and inverted, so 0.3 stores 0.7.
                precipCurve[index] = 1 - it.value.toFloat().coerceIn(0.0f, 1.0f)
            }
        }

        this.drawFreezingLine = drawFreezingLine
        if (drawFreezingLine) {
            // Where zero falls between the bounds. If zero lies below the minimum, the fraction
            // clamps to 1, the lowest position.
            freezingFraction = 1 - ((0 - baseTemp) / pressRange).toFloat().coerceIn(0.0f, 1.0f)
        }

        this.onHeightDefined = onHeightDefined
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Bounds are in the view's local coordinates, inset by the padding.
        val leftBound = paddingLeft.toFloat()
        val bottomBound = (height - paddingBottom).toFloat()
        val topBound = paddingTop.toFloat()
        val rightBound = (width - paddingRight).toFloat()
        // This padded height is what each draw method receives as its height parameter.
        val usableHeight = bottomBound - topBound

        drawGrid(canvas, leftBound, bottomBound, topBound, rightBound, usableHeight)
        if (drawFreezingLine) drawFreezingLine(canvas, bottomBound, rightBound, leftBound, topBound, usableHeight)
        drawPrecip(canvas, bottomBound, rightBound, leftBound, topBound, usableHeight)
        drawTemp(canvas, bottomBound, rightBound, leftBound, topBound, usableHeight)
    }

    /**
     * The desired width is the full graph plus horizontal padding. An EXACTLY spec replaces it, an
     * AT_MOST spec caps it, and an unspecified spec leaves it unchanged. The mode and size are
     * read from widthMeasureSpec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredWidth = graphWidthPx + paddingLeft + paddingRight
        val heightMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(widthMeasureSpec)

        when (heightMode) {
            MeasureSpec.EXACTLY -> desiredWidth = heightSize
            MeasureSpec.AT_MOST -> desiredWidth = min(desiredWidth, heightSize)
            else -> {
            }
        }

        setMeasuredDimension(desiredWidth, heightMeasureSpec)
    }
}
