/*
 * Draws a timeline track: a grey pill filling the padded bounds, overlaid with seven light-grey
 * dots in a row and two vertical bars near the ends. onDraw measures the padded bounds, takes one
 * twenty-sixth of their width as a spacing unit, then calls the three helpers in order; the
 * background helper's rounded clip stays on the canvas, so the dots and bars drawn after it are
 * trimmed to the pill.
 */
package com.ralnovik.android.myradar.historicalradar.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ralnovik.android.myradarpro.R.color as ColorRes

class RadarTimelineTrackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Looked up once on first use, then reused on every draw.
     */
    private val greyColor by lazy { ContextCompat.getColor(this.context, ColorRes.grey) }
    private val lightGreyColor by lazy { ContextCompat.getColor(this.context, ColorRes.light_grey) }

    private val paint = Paint()
    private val tickPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = lightGreyColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        val availableDrawLeft = paddingLeft.toFloat()
        val availableDrawBottom = (height - paddingBottom).toFloat()
        val availableDrawTop = paddingTop.toFloat()
        val availableDrawRight = (width - paddingRight).toFloat()
        val availableDrawHeight = availableDrawBottom - availableDrawTop
        val availableDrawWidth = availableDrawRight - availableDrawLeft
        // Horizontal positions are measured in this unit: with a padded width of 260 it is 10.
        val unitSize = availableDrawWidth / 26

        // Must run first: it clips the canvas to the pill, and the ticks drawn afterwards rely on
        // that clip.
        drawTrackBackground(
            canvas = canvas,
            availableDrawLeft = availableDrawLeft,
            availableDrawTop = availableDrawTop,
            availableDrawRight = availableDrawRight,
            availableDrawBottom = availableDrawBottom,
            availableDrawHeight = availableDrawHeight
        )

        drawDotTicks(
            canvas = canvas,
            availableDrawHeight = availableDrawHeight,
            unitSize = unitSize,
            availableDrawWidth = availableDrawWidth
        )

        drawEdgeTicks(
            canvas = canvas,
            availableDrawLeft = availableDrawLeft,
            availableDrawTop = availableDrawTop,
            availableDrawRight = availableDrawRight,
            availableDrawBottom = availableDrawBottom,
            availableDrawHeight = availableDrawHeight,
            unitSize = unitSize
        )
    }

    fun drawTrackBackground(
        canvas: Canvas,
        availableDrawLeft: Float,
        availableDrawTop: Float,
        availableDrawRight: Float,
        availableDrawBottom: Float,
        availableDrawHeight: Float
    ) {
        // Half the height as corner radius makes the short ends fully round, giving a pill rather
        // than a rounded box.
        val cornerRadius = availableDrawHeight / 2
        paint.color = greyColor
        val backgroundRect = RectF(
            availableDrawLeft,
            availableDrawTop,
            availableDrawRight,
            availableDrawBottom
        )

        val clipPath = Path()
        clipPath.addRoundRect(backgroundRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)
    }

    fun drawDotTicks(
        canvas: Canvas,
        availableDrawHeight: Float,
        unitSize: Float,
        availableDrawWidth: Float
    ) {
        // With a radius of a fifth of the height, each dot's diameter is 40% of the track height.
        val dotRadius = availableDrawHeight / 5
        // Equals half the width plus one unit, measured from zero rather than from the left
        // padding; with width 260 and unit 10 the middle dot sits at 140, and the loops below add
        // dots at 110, 80, 50 and 170, 200, 230.
        val horizontalCentre = (availableDrawWidth + unitSize * 2) / 2
        val verticalCentre = (availableDrawHeight / 2)
        canvas.drawCircle(
            horizontalCentre,
            verticalCentre,
            dotRadius,
            tickPaint
        )

        var centre = horizontalCentre - (unitSize * 3)

        repeat(3) {
            canvas.drawCircle(
                centre,
                verticalCentre,
                dotRadius,
                tickPaint
            )
            centre -= (unitSize * 3)
        }

        centre = horizontalCentre + (unitSize * 3)
        repeat(3) {
            canvas.drawCircle(
                centre,
                verticalCentre,
                dotRadius,
                tickPaint
            )
            centre += (unitSize * 3)
        }
    }

    fun drawEdgeTicks(
        canvas: Canvas,
        availableDrawLeft: Float,
        availableDrawTop: Float,
        availableDrawRight: Float,
        availableDrawBottom: Float,
        availableDrawHeight: Float,
        unitSize: Float
    ) {
        val lineWidth = availableDrawHeight / 4

        // Centres the left bar two units in from the left bound: with left 0, unit 10 and bar
        // width 5 it spans 17.5 to 22.5.
        val leftLineStart = availableDrawLeft + (unitSize * 2) - (lineWidth / 2)
        canvas.drawRect(
            /* left = */
            leftLineStart,
            /* top = */
            availableDrawTop,
            /* right = */
            leftLineStart + lineWidth,
            /* bottom = */
            availableDrawBottom,
            tickPaint
        )
        // The right bar's edges are passed as two and three line widths in from the right bound,
        // so with right 260 and line width 5 they are 250 and 245.
        val rightLineEnd = availableDrawRight - (lineWidth * 2)
        canvas.drawRect(
            /* left = */
            rightLineEnd,
            /* top = */
            availableDrawTop,
            /* right = */
            rightLineEnd - lineWidth,
            /* bottom = */
            availableDrawBottom,
            tickPaint
        )
    }

}
