package com.ralnovik.android.myradar.slidein

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowLayoutInfo
import timber.log.Timber

/**
 * Pixels are divided by density to get dp, and toInt truncates the result. For example, 1080 px at
 * density 2.625 is 411.4 dp, which becomes 411. A 600.9 dp side becomes 600 and fails the `> 600`
 * tablet test.
 */
fun Context.getWindowFormFactor(): WindowFormFactor {
    val displayMetrics = resources.displayMetrics

    val dpHeight = displayMetrics.heightPixels / displayMetrics.density
    val dpWidth = displayMetrics.widthPixels / displayMetrics.density

    val currentWindowFormFactor = WindowFormFactor.forDimensions(dpWidth.toInt(), dpHeight.toInt())

    Timber.d("dp dimensions- > ($dpWidth, $dpHeight)")
    Timber.d("currentWindowFormFactor -> %s", currentWindowFormFactor)

    return currentWindowFormFactor
}

/**
 * Returns the part of this display feature's bounds that lies within the given `View`'s padded
 * area, as a new [Rect] in view coordinates. Returns null if they do not overlap.
 */
fun DisplayFeature.getVisibleViewRect(view: View): Rect? {
    // Get view coordinates within the window.
    val viewLocation = IntArray(2)
    view.getLocationInWindow(viewLocation)
    val viewBounds = Rect(
        viewLocation[0],
        viewLocation[1],
        viewLocation[0] + view.width,
        viewLocation[1] + view.height
    )

    // Apply view padding
    viewBounds.left += view.paddingLeft
    viewBounds.top += view.paddingTop
    viewBounds.right -= view.paddingRight
    viewBounds.bottom -= view.paddingBottom

    // Rect.intersect overwrites its receiver, so the work is done on a copy and the feature's own
    // bounds are left as they are.
    val segmentBounds = Rect(bounds)
    val intersects = segmentBounds.intersect(viewBounds)
    // Only a rect with both sides zero is rejected. A line-shaped feature with one zero side
    // passes this test.
    if ((segmentBounds.width() == 0 && segmentBounds.height() == 0) || !intersects) {
        // No un-occluded segment to render. We're done.
        return null
    }

    // Offset segment in view coordinates.
    segmentBounds.offset(-viewLocation[0], -viewLocation[1])

    return segmentBounds
}

fun FoldingFeature.isBookPosture(): Boolean {
    return isHalfOpened() && this.orientation == FoldingFeature.Orientation.VERTICAL
}

fun FoldingFeature.isFlatState(): Boolean {
    return this.state == FoldingFeature.State.FLAT
}

fun WindowLayoutInfo.isHalfOpenedFeature(): Boolean {
    // Only the first display feature is checked. An empty list, or a first feature that is not a
    // FoldingFeature, gives false.
    return (displayFeatures.getOrNull(0) as? FoldingFeature)?.isHalfOpened() ?: false
}

fun FoldingFeature.isHalfOpened(): Boolean {
    return this.state == FoldingFeature.State.HALF_OPENED
}

fun FoldingFeature.isTabletopPosture(): Boolean {
    return isHalfOpened() && this.orientation == FoldingFeature.Orientation.HORIZONTAL
}
