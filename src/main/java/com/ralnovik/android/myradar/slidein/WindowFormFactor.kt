/*
 * Sorts a window's dp width and height into a Tablet, a Phone or Unknown, each sized variant
 * keeping its orientation. forDimensions is the only factory; getWindowFormFactor feeds it dp
 * sizes derived from the display metrics. The predicates then combine size class and orientation
 * for callers such as SlideInState.
 */
package com.ralnovik.android.myradar.slidein

import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

sealed class WindowFormFactor {

    companion object {

        /**
         * Tablet is tested first, since any tablet-sized window also passes the phone thresholds.
         * With strict comparisons, 800x600 gives Tablet, 600x500 gives Phone (600 is not > 600),
         * and 300x300 gives Unknown.
         */
        fun forDimensions(width: Int, height: Int): WindowFormFactor {
            val longer = max(width, height)
            val shorter = min(width, height)

            // does the width or height exceed the floating arbitrary constants?
            val tabletSizedWindow = longer > 600 && shorter > 500
            val phoneSizedWindow = longer > 350 && shorter > 300
            val orientation = Orientation.fromDimensions(width, height)

            val windowFormFactor = when {
                tabletSizedWindow -> Tablet(orientation)
                phoneSizedWindow -> Phone(orientation)
                else -> Unknown
            }

            Timber.d("dp dimensions ($width, $height) -> $windowFormFactor")

            return windowFormFactor
        }
    }

    class Phone(internal val screenOrientation: Orientation) : WindowFormFactor() {
        override fun toString(): String = "Phone(screenOrientation=$screenOrientation)"
    }

    class Tablet(internal val screenOrientation: Orientation) : WindowFormFactor() {
        override fun toString(): String = "Tablet(screenOrientation=$screenOrientation)"
    }

    /**
     * Unknown carries no orientation, so all four orientation predicates return false for it.
     */
    object Unknown : WindowFormFactor() {
        override fun toString(): String = "Unknown"
    }

    /** A phone-sized window, where a pane covers the map. */
    fun isCompact(): Boolean = this is Phone

    fun isTabletPortrait(): Boolean =
        (this as? Tablet)?.screenOrientation is Orientation.Portrait

    fun isTabletLandscape(): Boolean =
        (this as? Tablet)?.screenOrientation is Orientation.Landscape

    fun isPhoneLandscape(): Boolean =
        (this as? Phone)?.screenOrientation is Orientation.Landscape

    fun isPhonePortrait(): Boolean =
        (this as? Phone)?.screenOrientation is Orientation.Portrait

}
