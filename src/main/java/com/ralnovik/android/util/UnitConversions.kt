package com.ralnovik.android.util

import android.content.Context
import android.util.TypedValue
import android.view.View

/**
 * Screen unit conversions: density-independent pixels and the map's points (one point per dp) to
 * pixels.
 */
object UnitConversions {

    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun pointsToPixels(context: Context, points: Float): Float = dpToPx(context, points)
}

/** VISIBLE for true, GONE for false. */
fun Boolean.mapToVisibility(): Int = if (this) View.VISIBLE else View.GONE
