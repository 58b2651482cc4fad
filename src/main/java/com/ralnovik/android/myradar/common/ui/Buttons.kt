/*
 * Wraps the Material3 Button, OutlinedButton and TextButton so each passes its click, modifier and
 * enabled flag straight through and sets a MyRadarTheme text style around the caller's content.
 * Any Text inside the RowScope content picks up that style without naming it. Only successButton
 * overrides colours; the others keep the defaults of the theme in scope.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * The app's buttons, each with its label in the button text style: primary (filled, the theme's
 * primary colour), secondary (outlined), success (filled green), link and text (no container).
 */
@Composable
fun primaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    Button(onClick = onClick, modifier = modifier, enabled = enabled) {
        // ProvideTextStyle merges the style into the current text style, so a Text in content can
        // still override single attributes.
        ProvideTextStyle(MyRadarTheme.textStyles.button) { content() }
    }
}

/**
 * Outlined variant: same parameters and text style, with the border and transparent container of
 * OutlinedButton.
 */
@Composable
fun secondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        ProvideTextStyle(MyRadarTheme.textStyles.button) { content() }
    }
}

@Composable
fun successButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Only the enabled container colour is replaced; the content colour and the disabled colours
    // stay at their ButtonDefaults values.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = MyRadarPalette.darkGreen),
    ) {
        ProvideTextStyle(MyRadarTheme.textStyles.button) { content() }
    }
}

@Composable
fun linkButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        // The only wrapper that uses the link style instead of the button style.
        ProvideTextStyle(MyRadarTheme.textStyles.link) { content() }
    }
}

/**
 * Same TextButton as linkButton, but with the button text style.
 */
@Composable
fun textButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        ProvideTextStyle(MyRadarTheme.textStyles.button) { content() }
    }
}
