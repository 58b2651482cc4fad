package com.ralnovik.android.myradar.common.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme

/**
 * Builds one shared ColorScheme from MyRadarPalette when the class loads. It never changes after
 * that. Roles not named here keep the Material defaults.
 */
object MyRadarColors {
    val colorScheme: ColorScheme = with(MyRadarPalette) {
        darkColorScheme(
            primary = gray,
            onPrimary = white,
            secondary = blueVariant,
            onSecondary = lightBlue,
            tertiary = darkGreen,
            onTertiary = white,
            background = black,
            onBackground = lightBlue,
            surface = teal,
            onSurface = lightBlue,
            error = lightRed,
            outline = lightBlue,
            outlineVariant = blue,
        )
    }
}
