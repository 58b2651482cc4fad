package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's switch: a Material switch in the colours of the surrounding MyRadarTheme. It only
 * reports a change; the caller owns the value.
 */
@Composable
fun MyRadarSwitch(
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Switch(checked = value, onCheckedChange = onValueChange, modifier = modifier, enabled = enabled)
}

/**
 * The app's slider, from 0 to 1 unless told otherwise; like the switch, the caller owns the value.
 */
@Composable
fun MyRadarSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    enabled: Boolean = true,
) {
    Slider(value = value, onValueChange = onValueChange, modifier = modifier, valueRange = valueRange, enabled = enabled)
}
