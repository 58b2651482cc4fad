/*
 * Estimates the screen's diagonal in inches from the pixel counts and the per-axis dpi. The
 * metrics are gathered once, on first use, and every later call reuses them.
 */
package com.selrator.appex.core.device

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class ScreenInfo(private val context: Context) {

    private val displayMetrics: DisplayMetrics by lazy {
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = context.getSystemService(WindowManager::class.java)
            val bounds = wm.currentWindowMetrics.bounds
            // The dpi values come from the system resources, and width and height are then
            // overwritten with the current window bounds.
            displayMetrics.setTo(Resources.getSystem().displayMetrics)
            displayMetrics.widthPixels = bounds.width()
            displayMetrics.heightPixels = bounds.height()
        } else {
            displayMetrics.setTo(Resources.getSystem().displayMetrics)
        }
        displayMetrics
    }

    private fun displayHeightInInches() = pixelsToInches(displayMetrics.heightPixels, displayMetrics.ydpi)

    private fun displayWidthInInches() = pixelsToInches(displayMetrics.widthPixels, displayMetrics.xdpi)

    private fun pixelsToInches(pixels: Int, density: Float) = pixels / density.toDouble()

    /**
     * Rounds to one decimal place: 1080x2400 px at 400 dpi gives 2.7 and 6.0 inches and a diagonal
     * of 6.58, which is returned as 6.6.
     */
    fun screenSizeInInches() = (sqrt(displayWidthInInches().pow(2) + displayHeightInInches().pow(2)) * 10).roundToInt() / 10.0
}
