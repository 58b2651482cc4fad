/*
 * Classifies a Configuration by its orientation and by its screen size in dp, and the tablet and
 * mid-size tests never both pass for the same configuration.
 */
package com.ralnovik.android.util

import android.content.res.Configuration
import kotlin.math.max
import kotlin.math.min

fun Configuration.isPortrait() = orientation == Configuration.ORIENTATION_PORTRAIT

fun Configuration.isLandscape() = orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Both screen sides must clear their bounds: 800x480 dp fails the 500 minimum, so it is not a
 * tablet, but it does count as mid-size.
 */
fun Configuration.isTablet(): Boolean =
    max(screenWidthDp, screenHeightDp) > 600 && min(screenWidthDp, screenHeightDp) > 500

fun Configuration.isTabletLandscape(): Boolean =
    isTablet() && isLandscape()

fun Configuration.isMidSizeScreen(): Boolean =
    max(screenWidthDp, screenHeightDp) > 350 && min(screenWidthDp, screenHeightDp) > 300 && !isTablet()

fun Configuration.isMidSizeLandscape(): Boolean =
    isMidSizeScreen() && isLandscape()
