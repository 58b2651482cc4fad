/*
 * Draws a temperature ring for one day: a 300° arc starting at 120° that leaves a gap at the
 * bottom, shaded by a sweep gradient of hourly colors. It adds circles for the low, the high and
 * the current time, plus an icon in the gap. update maps hours to angles, picks label colors and
 * invalidates. onDraw derives the stroke from the width and draws the arc, markers and icon in
 * that order. onMeasure keeps the view square, which angleToPoint relies on because it uses one
 * radius for both x and y.
 */
package com.ralnovik.android.myradar.forecast.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralnovik.android.util.contrastColor
import com.ralnovik.android.util.dpToPx
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.styleable as StyleableIds
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import timber.log.Timber
class ColorArcView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val hourCount = 24

    private val lowLabel = "L"
    private val highLabel = "H"

    private val defaultColor = ContextCompat.getColor(context, ColorRes.defaultColor)

    private val startAngle = 120f
    /**
     * This is 360 minus twice the 30° between startAngle and straight down, which gives 300°;
     * angles run clockwise from the positive x axis, as Canvas uses them.
     */
    private val sweepAngle = 360f - (startAngle - 90f) * 2

    private var arcSize = 0f
    /**
     * The stroke is the width divided by this value; a layout attribute can replace it.
     */
    private var strokeDivisor = 7f

    private var colors: IntArray = intArrayOf()
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * Placeholder angles used until the first update call.
     */
    private var lowAngle = 270
    private var highAngle = 360

    private var lowColor = defaultColor
    private var highColor = defaultColor

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = defaultColor
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = defaultColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
    }

    private var nowAngle = 300
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private var iconRes = DrawableRes.moonFallback

    private fun setArcSizeFromAttributes(attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.arcAttrs)
        try {
            // Only positive values replace the default divisor
            typedArray.getFloat(StyleableIds.arcAttrs_arcSize, 0f).takeIf { it > 0f }?.let { strokeDivisor = it }
        } finally {
            typedArray.recycle()
        }

        // In the layout editor there is no forecast, so three sample colors let onDraw draw an
        // arc.
        if (isInEditMode) {
            colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)
        }
    }

    /**
     * Each hour takes 300 / 24 = 12.5°. For example, hour 15 gives 120 + 187.5, truncated to 307,
     * and hour 24 reaches 420, the arc's end.
     */
    fun hourToAngle(hourOfDay: Float): Int {
        return (startAngle + (sweepAngle / hourCount) * hourOfDay).toInt()
    }

    fun drawArc(canvas: Canvas) {
        // Insets the rectangle by half the stroke so the stroke stays inside the view.
        val rectF = RectF(
            arcSize / 2 + 0f,
            arcSize / 2 + 0f,
            width - arcSize / 2,
            height - arcSize / 2
        )

        // Spreads the colors evenly over the first 300/360 of the gradient circle; for example,
        // with 24 colors, color i sits at i / 23 × 0.833.
        val positions = colors.withIndex()
            .map { (i, _) -> (i / (colors.size - 1).toFloat()) * sweepAngle / 360f }
            .toFloatArray()

        val shader = SweepGradient(
            width / 2f,
            height / 2f,
            colors,
            positions
        )
        // SweepGradient begins at 0°, so the local matrix turns it about the center to bring its
        // start near the arc's start.
        val matrix = Matrix().apply {
            preRotate(startAngle - arcSize / 2F, width / 2F, height / 2F)
        }
        shader.setLocalMatrix(matrix)

        arcPaint.shader = shader

        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint)
    }

    fun drawHighMarker(canvas: Canvas) {
        val point = angleToPoint(highAngle)
        val x = point.x.toFloat()
        val y = point.y.toFloat()
        // Subtracting half the outline stroke keeps the circle's outer edge within the arc's band.
        val radius = arcSize / 2 - circlePaint.strokeWidth / 2
        canvas.drawCircle(x, y, radius, circlePaint)
        textPaint.color = highColor
        // Lowering the baseline by radius / 1.75 roughly centers the letter in the circle.
        canvas.drawText(highLabel, x, y + radius / 1.75f, textPaint)
    }

    fun drawLowMarker(canvas: Canvas) {
        val point = angleToPoint(lowAngle)
        val x = point.x.toFloat()
        val y = point.y.toFloat()
        val radius = arcSize / 2 - circlePaint.strokeWidth / 2
        canvas.drawCircle(x, y, radius, circlePaint)
        textPaint.color = lowColor
        canvas.drawText(lowLabel, x, y + radius / 1.75f, textPaint)
    }

    fun drawIcon(canvas: Canvas) {
        val icon = ResourcesCompat.getDrawable(resources, iconRes, null)

        if (icon != null) {
            // Fits a square one stroke wide, centered horizontally and ending 4 dp above the
            // bottom, in the gap under the arc.
            val top = (height - arcSize - 4.dpToPx()).toInt()
            val right = (width / 2 + (arcSize / 2)).toInt()

            icon.setBounds(
                (width / 2 - (arcSize / 2)).toInt(),
                top,
                right,
                height - 4.dpToPx()
            )
            icon.draw(canvas)
        }
    }

    fun drawNowMarker(canvas: Canvas) {
        val point = angleToPoint(nowAngle)
        val x = point.x.toFloat()
        val y = point.y.toFloat()
        val radius = arcSize / 2 - circlePaint.strokeWidth / 2
        // Fills white first so the arc does not show through, then draws the outline.
        canvas.drawCircle(x, y, radius, fillPaint)
        canvas.drawCircle(x, y, radius, circlePaint)
    }

    fun scaleSize(size: Int) = size / strokeDivisor

    fun angleToPoint(angle: Int): Point {
        // This is the radius of the stroke's center line, matching the inset in drawArc. For
        // example, width 700 and stroke 100 give 300, and angle 270 lands at (350, 50).
        val r = (width - arcSize) / 2
        val angleRads = angle * (PI / 180)
        val x = width / 2 + r * cos(angleRads)
        val y = height / 2 + r * sin(angleRads)

        return Point(x.roundToInt(), y.roundToInt())
    }

    fun update(
        maxTempHourOfDay: Float,
        minTempHourOfDay: Float,
        nowHourOfDay: Float,
        colors: IntArray,
        moonIconRes: Int
    ) {
        Timber.d(
            "update -> maxTempHourOfDay: %s, minTempHourOfDay: %s, nowHourOfDay: %s, colors size: %s",
            maxTempHourOfDay,
            minTempHourOfDay,
            nowHourOfDay,
            colors.size
        )

        lowAngle = hourToAngle(minTempHourOfDay)
        highAngle = hourToAngle(maxTempHourOfDay)
        // Compares the fractional hour with the size, then truncates it to an index. For example,
        // hour 15.75 needs at least 16 colors and reads index 15; otherwise the default color is
        // used.
        lowColor = if (colors.size > minTempHourOfDay) {
            colors[minTempHourOfDay.toInt()].contrastColor()
        } else defaultColor
        highColor = if (colors.size > maxTempHourOfDay) {
            colors[maxTempHourOfDay.toInt()].contrastColor()
        } else defaultColor
        nowAngle = hourToAngle(nowHourOfDay)
        this.colors = colors
        this.iconRes = moonIconRes

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // SweepGradient needs at least two colors.
        if (colors.size < 2) return

        // For example, width 700 with the default divisor gives a 100 px stroke, circle outlines
        // of about 14.3 px and a text size of about 71.4.
        arcSize = scaleSize(width)
        arcPaint.strokeWidth = arcSize
        circlePaint.strokeWidth = arcSize / 7
        textPaint.textSize = arcSize - (circlePaint.strokeWidth * 2)

        drawArc(canvas)
        drawLowMarker(canvas)
        drawHighMarker(canvas)
        drawNowMarker(canvas)
        drawIcon(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight

        // Uses the smaller measured side for both dimensions, so the arc is a circle.
        setMeasuredDimension(
            if (width > height) height else width,
            if (width > height) height else width
        )
    }

    /**
     * This block sits after all property initializers, so a divisor read from attributes and the
     * edit-mode colors are not overwritten by their defaults.
     */
    init {
        attrs?.let { setArcSizeFromAttributes(it) }
    }
}
