/*
 * Renders two storm-centre bitmaps. The first is an arrow rotated to an angle, with a square
 * marker at its pivot, drawn in density-scaled units. The second is a speed label in mph, built by
 * the shared createLabelBitmap with a translucent grey background. The arrow path is built once
 * and reused for every arrow bitmap.
 */
package com.ralnovik.android.myradar.tectonic.graphics

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.android.util.TectonicAndroidUtils
import com.ralnovik.android.util.DisplayUtils

import java.util.Locale

object StormCenterGraphics {
    /**
     * The path is in unscaled units with the pivot at the origin. The shaft points up (negative y)
     * to the tip at -36, and the head's base is at -25.2 and 10.8 wide.
     */
    private val stormCenterArrowPathLazy = lazy {
        Path().apply {
            fillType = Path.FillType.WINDING
            moveTo(0f, 0f)
            lineTo(0f, -36f)
            lineTo(5.4f, -25.2f)
            lineTo(-5.4f, -25.2f)
            lineTo(0f, -36f)
            close()
        }
    }

    @JvmStatic
    fun createArrowBitmap(angle: Float): Bitmap {
        val pixelScale = TectonicAndroidUtils.density

        val bitmap = run {
            // The bitmap is 72 units square, so at density 2 it is 144 px.
            val size = (12f * 6f * pixelScale).toInt()
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        // Scaling comes before translating, so the 36-unit shift is in units and lands on the
        // bitmap's centre, leaving room for the 36-unit arrow in any direction.
        canvas.scale(pixelScale, pixelScale)
        canvas.translate(6f * 6f, 6f * 6f)
        // Saving before the rotation lets the later restore undo it, so the square marker is drawn
        // unrotated.
        canvas.save()
        // The path points up at zero rotation. An angle of 180 leaves it up, and an angle of 0
        // turns it to point down.
        canvas.rotate(angle - 180f)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLUE
            strokeWidth = 2f
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.FILL_AND_STROKE
        }

        canvas.drawPath(getStormCenterArrowPath(), paint)
        canvas.restore()

        // Copying the arrow paint carries over its stroke width and round join. The square is
        // filled first and then outlined in blue, so the outline sits on top.
        val pointPaint = Paint(paint).apply {
            color = Color.rgb(255, 128, 0)
            style = Paint.Style.FILL
        }

        val pointHalfSize = 5.4f
        canvas.drawRect(
            -pointHalfSize,
            -pointHalfSize,
            pointHalfSize,
            pointHalfSize,
            pointPaint
        )

        pointPaint.apply {
            color = Color.BLUE
            style = Paint.Style.STROKE
        }

        canvas.drawRect(
            -pointHalfSize,
            -pointHalfSize,
            pointHalfSize,
            pointHalfSize,
            pointPaint
        )

        return bitmap
    }

    @JvmStatic
    fun createSpeedLabel(context: Context, speed: Float): Bitmap {
        val textSizePx = DisplayUtils.dpToPx(context, 12f)
        // The same padding is used on all four sides.
        val horizontalTextPadding = DisplayUtils.dpToPx(context, 4f).toInt()

        return com.ralnovik.android.myradar.tectonic.graphics.createLabelBitmap(
            context = context,
            drawableRef = R.drawable.rounded_rect_translucent_grey,
            text = String.format(Locale.US, "%.0f mph", speed),
            textSizePx = textSizePx,
            padLeft = horizontalTextPadding,
            padTop = horizontalTextPadding,
            padRight = horizontalTextPadding,
            padBottom = horizontalTextPadding
        )
    }
    private fun getStormCenterArrowPath(): Path = stormCenterArrowPathLazy.value
}
