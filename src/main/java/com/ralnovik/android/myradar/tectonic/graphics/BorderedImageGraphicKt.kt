/*
 * Lazily builds one shared fill paint and one pair of gradient colors, and builds a path for a
 * rounded body with a downward anchor. The internal getters hand out the same cached instances on
 * every call, so a caller that mutates the paint or the array changes it for every other caller.
 * The path is built new on each call, so callers own it.
 */
package com.ralnovik.android.myradar.tectonic.graphics

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

private val defaultPaintLazy = lazy {
    Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        strokeJoin = Paint.Join.MITER
        strokeCap = Paint.Cap.BUTT
        strokeWidth = 1f
        style = Paint.Style.FILL
        color = Color.BLACK
    }
}

private val gradientColorsLazy = lazy {
    intArrayOf(Color.parseColor("#4DFFFFFF"), Color.parseColor("#00FFFFFF"))
}

private fun getCachedDefaultPaint(): Paint =
    defaultPaintLazy.value

private fun getCachedGradientColors(): IntArray =
    gradientColorsLazy.value

// Rounded rectangle with a triangular anchor pointing down from the bottom centre.
private fun buildBorderedPath(
    width: Float,
    height: Float,
    anchorSize: Float
): Path {
    // The body ends anchorSize above the bottom, and the anchor tip sits on the bottom edge: with
    // height 100 and anchorSize 10 the body ends at y 90 and the tip is at y 100.
    val anchorBottomPx = height - anchorSize
    // This is the horizontal centre. The anchor base spans centre ± anchorSize, so it is 2 ×
    // anchorSize wide.
    val paddingPx = width * 0.5f
    // Each corner arc uses a c × c bounding box, which gives a corner radius of 4.
    val c = 8f

    return Path().apply {
        fillType = Path.FillType.WINDING

        // The outline runs clockwise: top edge, right side, anchor, left side. Each arcTo without
        // forceMoveTo first draws a straight line to the arc's start.
        moveTo(c, 0f)
        arcTo(width - c, 0f, width, c, 270f, 90f, false)
        arcTo(width - c, anchorBottomPx - c, width, anchorBottomPx, 0f, 90f, false)

        lineTo(paddingPx + anchorSize, anchorBottomPx)
        lineTo(paddingPx, height)
        lineTo(paddingPx - anchorSize, anchorBottomPx)

        arcTo(0f, anchorBottomPx - c, c, anchorBottomPx, 90f, 90f, false)
        arcTo(0f, 0f, c, c, 180f, 90f, false)
        close()
    }
}

internal fun getDefaultPaint(): Paint =
    getCachedDefaultPaint()

internal fun getGradientColors(): IntArray =
    getCachedGradientColors()

fun createBorderedPath(width: Float, height: Float, anchorSize: Float): Path =
    buildBorderedPath(width, height, anchorSize)
