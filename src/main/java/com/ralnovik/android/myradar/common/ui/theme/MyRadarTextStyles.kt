/*
 * Builds a set of named text styles that all derive from one base style, whose font family comes
 * from defaultTextStyle. A default instance is exposed through a static composition local. Each
 * named style changes only weight and size from the base. Swapping the base therefore changes
 * every style left at its default.
 */
package com.ralnovik.android.myradar.common.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Immutable
data class MyRadarTextStyles(
    val default: TextStyle = TextStyle(fontFamily = defaultTextStyle()),

    val largeTitle: TextStyle = default.copy(
        fontWeight = FontWeight.Bold,
        fontSize = 50.sp,
    ),
    val title1: TextStyle = default.copy(
        fontWeight = FontWeight.Bold,
        fontSize = 32.sp,
    ),
    val title2: TextStyle = default.copy(
        fontWeight = FontWeight.Bold,
        fontSize = 27.sp,
    ),
    val title: TextStyle = default.copy(
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
    ),
    val displayText: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
    ),
    val dialogText: TextStyle = default.copy(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
    ),
    val title3: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 18.sp,
    ),
    val headline: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
    ),
    val callout: TextStyle = default.copy(
        fontWeight = FontWeight.Light,
        fontSize = 15.sp,
    ),
    val subhead1: TextStyle = default.copy(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
    ),
    val subhead2: TextStyle = default.copy(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
    ),
    val body: TextStyle = default.copy(
        fontWeight = FontWeight.Bold, // todo: why?
        fontSize = 14.sp,
    ),
    val bodyLarge: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
    ),
    val caption1: TextStyle = default.copy(
        fontWeight = FontWeight.Light,
        fontSize = 11.sp,
    ),
    val caption2: TextStyle = default.copy(
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.5.sp,
    ),
    val link: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
    ),
    val footnote: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
    ),
    val button: TextStyle = default.copy(
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
    ),
    val alertBanner: TextStyle = default.copy(
        fontWeight = FontWeight.SemiBold,
        fontSize = 15.sp,
    ),
)

/** The app text styles that MyRadarTheme provides to its content. */
val localMyRadarTextStyles = staticCompositionLocalOf { MyRadarTextStyles() }

/** The font family every app text style starts from. */
private fun defaultTextStyle(): FontFamily = FontFamily.Default
