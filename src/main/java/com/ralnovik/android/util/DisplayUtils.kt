/*
 * Answers display questions for the default display: pixel sizes with and without system
 * decorations, density scale, dp dimensions, a rough bitmap memory estimate, system bar insets and
 * whether animations are on. Every query fetches the WindowManager or resources from the given
 * Context again, so nothing is cached and results follow the current configuration. Density
 * helpers all go through getScreenDensityDpi, so its hdpi fallback also feeds the scale factor and
 * both density checks.
 */
package com.ralnovik.android.util

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import timber.log.Timber

object DisplayUtils {

    fun getDisplaySize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)

        return size
    }

    /**
     * Takes the shorter side of the full physical display, including decoration areas, relative to
     * 320 px; for a 1080 x 2340 display the result is 1080 / 320 = 3.375.
     */
    @Suppress("deprecation")
    fun getSizeScale(context: Context): Float {
        val rect = getDisplayFrameRealRect(context)

        return rect.right.coerceAtMost(rect.bottom) / 320f
    }

    fun getRealDisplaySize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getRealSize(size)

        return size
    }

    fun getScreenDensityDpi(context: Context) = DisplayMetrics().let {
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getMetrics(it)

        // Metrics stay zero when no WindowManager is available, so a zero reading falls back to
        // hdpi (240) rather than returning a density that would zero out every scale derived from
        // it.
        if (it.densityDpi == 0) {
            Timber.w("getScreenDensity -> metrics.densityDpi == 0")
            // fall back to hdpi
            DisplayMetrics.DENSITY_HIGH
        } else it.densityDpi
    }

    /** Whether the screen is hdpi or denser. */
    fun isHighDensity(context: Context) = getScreenDensityDpi(context) >= DisplayMetrics.DENSITY_HIGH

    /**
     * Get the scaling multiplier for the current device relative to mdpi.
     */
    fun getDensityScaleFactor(context: Context) = getScreenDensityDpi(context) / DisplayMetrics.DENSITY_DEFAULT.toFloat()

    /**
     * Usable app area in pixels, which can leave out areas taken by system decorations such as a
     * navigation bar.
     */
    @Suppress("deprecation")
    fun getDisplayFrame(context: Context): Rect {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)

        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * Full physical display in pixels, decorations included; the inset checks below compare it
     * with getDisplayFrame.
     */
    @Suppress("deprecation")
    fun getDisplayFrameRealRect(context: Context): Rect {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)

        return Rect(0, 0, realMetrics.widthPixels, realMetrics.heightPixels)
    }

    fun getScreenHeightDp(context: Context) = context.resources.configuration.screenHeightDp

    fun getScreenWidthDp(context: Context) = context.resources.configuration.screenWidthDp

    /**
     * True when the usable frame is shorter than the real one, e.g. a real bottom of 2340 against
     * a usable 2208.
     */
    fun hasBottomInsets(context: Context) = getDisplayFrameRealRect(context).bottom != getDisplayFrame(context).bottom

    fun hasRightInsets(context: Context) = getDisplayFrameRealRect(context).right != getDisplayFrame(context).right

    /**
     * Strictly above hdpi, unlike isHighDensity, which also accepts exactly 240 dpi.
     */
    fun hasHighDensity(context: Context) = getScreenDensityDpi(context) > DisplayMetrics.DENSITY_HIGH

    fun estimateBitmapMemory(context: Context): Int {
        // 4 bytes per pixel over the whole screen, scaled by an expected coverage factor
        val bytesPerPixel = 4
        val expectedScreenPercentCov = 1.5
        // With dpToPx giving 1080 and 1920, this is 1080 * 1920 * 4 * 1.5 = 12,441,600 bytes; the
        // Double is truncated by toInt.
        val estimatedBytes = getScreenWidthDp(context).dpToPx() * getScreenHeightDp(context).dpToPx() * bytesPerPixel * expectedScreenPercentCov

        return estimatedBytes.toInt()
    }

    /**
     * Converts an mdpi value by dpi / 160, so 10 at 480 dpi becomes 30.
     */
    fun scaleToDensity(context: Context, mdpiDp: Float) = mdpiDp * getDensityScaleFactor(context)

    fun scaleToSizeScale(context: Context, unscaledDp: Float) = unscaledDp * getSizeScale(context)

    fun View.setInsetsListener(onNewInsets: (Insets) -> Unit) {
        // Only the system bar insets reach the callback; the full insets object is returned
        // unconsumed so child views still receive it.
        ViewCompat.setOnApplyWindowInsetsListener(this@setInsetsListener) { _, insets ->
            val newInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            onNewInsets(newInsets)

            Timber.d("insets: $newInsets")

            insets
        }
        // Asks for an insets pass at once so the callback fires without waiting for a later layout
        // change.
        ViewCompat.requestApplyInsets(this@setInsetsListener)
    }

    fun areAnimationsEnabled(context: Context): Boolean {
        // A missing setting reads as 1, meaning normal speed.
        val duration = Settings.Global.getFloat(
            context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        )
        val transition = Settings.Global.getFloat(
            context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f
        )
        // Setting either scale to 0 counts as animations being off.
        return duration != 0f && transition != 0f
    }
}
