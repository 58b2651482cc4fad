package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * The screen's main action: a filled button in the theme's primary colour, its label in the
 * button text style.
 */
@Composable
fun primaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        ProvideTextStyle(MyRadarTheme.textStyles.button) { content() }
    }
}
