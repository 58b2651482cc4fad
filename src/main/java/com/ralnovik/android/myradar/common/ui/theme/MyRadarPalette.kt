/*
 * Fixed ARGB colours of the app; MyRadarColors reads nine of them into its dark scheme, and each
 * value is set once when the object loads.
 */
package com.ralnovik.android.myradar.common.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Holds the app's fixed colours.
 */
object MyRadarPalette {
    val white = Color(0xFFFFFFFF)
    val blue = Color(0xFF404041)
    val lightBlue = Color(0xFFCBCBCB)
    /**
     * Same value as blue, but a separate field: MyRadarColors uses this one as secondary and blue
     * as outlineVariant.
     */
    val blueVariant = Color(0xFF404041)
    val teal = Color(0xFF171717)
    val black = Color(0xFF000000)
    val lightPink = Color(0xFFF91CCA)
    val lightRed = Color(0xFFE50C0C)
    val lightGray = Color(0xFFE94A24)
    val lightYellow = Color(0xFFFF611B)
    val orange = Color(0xFFFF9100)
    val darkGreen = Color(0xFF0FBA77)
    val green = Color(0xFF21CE21)
    val skyBlue = Color(0xFF036CFF)
    val deepBlue = Color(0xFF00C9FF)
    val gray = Color(0xFF8A3ED1)
    val silver = Color(0xFFBD93D4)
    val lightSilver = Color(0xFFC7B299)
    val scrimBlack = Color(0xD9000000)
    val lightScrim = Color(0x26000000)
    val overlayWhite = Color(0xD9FFFFFF)
}
