package com.ralnovik.android.myradar.common.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Gives composables access to the theme values that are currently in effect.
 */
object MyRadarTheme {

    /**
     * The MaterialTheme colour scheme in scope at the call site. This is not necessarily
     * MyRadarColors.colorScheme.
     */
    val colorScheme: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() = MaterialTheme.colorScheme

    /**
     * Reads the composition-local text styles, so the result depends on what the enclosing tree
     * provides.
     */
    val textStyles: MyRadarTextStyles
        @Composable
        @ReadOnlyComposable
        get() = localMyRadarTextStyles.current
}
