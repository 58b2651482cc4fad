/*
 * Builds Compose settings rows: a title with an optional summary, a switch, an optional
 * settings-icon slot, and a separate slider row. PrefSwitchSetting and TagPrefSwitchSetting each
 * hold a delegated state from the preferences compose helpers. They pass its value, plus a lambda
 * that assigns to it, into the stateless SwitchSetting. SwitchSetting only draws the row and
 * reports toggles, so the stored value reaches the switch and each toggle returns through the same
 * delegate. PrefSliderSetting follows the same pattern with MyRadarSlider.
 */
package com.ralnovik.android.myradar.preferences.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.MyRadarSlider
import com.ralnovik.android.myradar.common.ui.MyRadarSwitch
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.preferences.compose.getValue
import com.ralnovik.android.myradar.preferences.compose.rememberPrefSettingState
import com.ralnovik.android.myradar.preferences.compose.rememberTagPrefSettingState
import com.ralnovik.android.myradar.preferences.compose.setValue
import com.ralnovik.android.myradar.prefs.model.PrefKey

@Composable
fun PrefSwitchSetting(
    prefKey: PrefKey.BooleanKey,
    title: String,
    summary: String = "",
    showSummary: Boolean = summary.isNotEmpty(),
    showMoreSettings: Boolean = false,
    onMoreSettingsClicked: () -> Unit = {},
    preserveMoreSettingsSpacing: Boolean = true,
) {
    // The by-delegate uses the imported getValue and setValue, so the assignment in
    // onSwitchStateChanged goes back through rememberPrefSettingState's state rather than a local
    // copy.
    var switchState by rememberPrefSettingState(prefKey)

    SwitchSetting(
        title = title,
        summary = summary,
        showSummary = showSummary,
        showMoreSettings = showMoreSettings,
        onMoreSettingsClicked = onMoreSettingsClicked,
        switchState = switchState,
        onSwitchStateChanged = { switchState = it },
        preserveMoreSettingsSpacing = preserveMoreSettingsSpacing
    )
}

@Composable
fun TagPrefSwitchSetting(
    prefKey: PrefKey.StringSetKey,
    tag: String,
    title: String,
    summary: String = "",
    showSummary: Boolean = summary.isNotEmpty(),
    showMoreSettings: Boolean = false,
    onMoreSettingsClicked: () -> Unit = {},
    preserveMoreSettingsSpacing: Boolean = true,
) {
    // Unlike PrefSwitchSetting, the key is a string-set key, and the state comes from
    // rememberTagPrefSettingState given the key, the tag and false.
    var switchState by rememberTagPrefSettingState(prefKey, tag, false)

    SwitchSetting(
        title = title,
        summary = summary,
        showSummary = showSummary,
        showMoreSettings = showMoreSettings,
        onMoreSettingsClicked = onMoreSettingsClicked,
        switchState = switchState,
        onSwitchStateChanged = { switchState = it },
        preserveMoreSettingsSpacing = preserveMoreSettingsSpacing
    )
}

/**
 * Holds no state of its own: the switch shows exactly switchState, and a toggle has no visible
 * effect unless the caller's onSwitchStateChanged changes what is passed back in.
 */
@Composable
fun SwitchSetting(
    title: String,
    summary: String = "",
    showSummary: Boolean = summary.isNotEmpty(),
    showMoreSettings: Boolean = false,
    onMoreSettingsClicked: () -> Unit = {},
    switchState: Boolean,
    onSwitchStateChanged: (Boolean) -> Unit,
    preserveMoreSettingsSpacing: Boolean = true,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column whatever width the fixed 50dp boxes leave, so long
        // titles wrap instead of pushing the switch off the row.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier
                .weight(1f)
                .padding(16.dp, 4.dp)
        ) {
            Text(
                text = title,
                color = MyRadarTheme.colorScheme.onSurface,
                style = MyRadarTheme.textStyles.title,
            )

            // The default ties visibility to a non-empty summary, but a caller passing true with
            // an empty summary still gets an empty Text and the 4dp spacing.
            if (showSummary) {
                Text(
                    text = summary,
                    style = MyRadarTheme.textStyles.body,
                )
            }
        }

        Box(
            modifier = Modifier
                .size(50.dp),
        ) {
            MyRadarSwitch(
                value = switchState,
                onValueChange = onSwitchStateChanged
            )

        }

        // The trailing slot keeps its width when only spacing is preserved
        if (showMoreSettings || preserveMoreSettingsSpacing) {
            // With showMoreSettings false and preserveMoreSettingsSpacing true, this box renders
            // empty at 50dp, keeping the switch in line with rows that show the icon; with both
            // false, no box is added and the switch sits at the row's end.
            Box(
                modifier = Modifier
                    .size(50.dp),
            ) {
                if (showMoreSettings) {
                    IconButton(
                        onClick = onMoreSettingsClicked,
                    ) {
                        Icon(
                            Icons.Filled.Settings,
                            contentDescription = "Settings"
                        )
                    }
                }
            }
        }
    }
}

/**
 * A slider over a float preference; each move is written to the preference at once.
 */
@Composable
fun PrefSliderSetting(
    prefKey: PrefKey.FloatKey,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
) {
    // valueRange.start is passed alongside the key; with the default range that is 0f.
    var sliderValue by rememberPrefSettingState(prefKey, valueRange.start)

    MyRadarSlider(
        value = sliderValue,
        onValueChange = { sliderValue = it },
        modifier = Modifier.padding(16.dp, 4.dp),
        valueRange = valueRange,
    )
}
