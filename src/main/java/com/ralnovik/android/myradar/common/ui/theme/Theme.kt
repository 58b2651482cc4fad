/*
 * Applies the app theme by providing the app text styles, a base text style and a content color
 * around a Material 3 theme built from MyRadarColors.
 */
package com.ralnovik.android.myradar.common.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

@Composable
fun MyRadarTheme(
    content: @Composable () -> Unit,
) {
    val colorScheme = MyRadarColors.colorScheme
    val textStyles = MyRadarTextStyles()

    // MaterialTheme is composed inside these providers, so content sees both the app locals and
    // the Material color scheme.
    CompositionLocalProvider(
        localMyRadarTextStyles provides textStyles,
        LocalTextStyle provides textStyles.default,
        LocalContentColor provides colorScheme.onTertiary,
        content = {
            MaterialTheme(
                colorScheme = colorScheme,
                content = content
            )
        }
    )
}
