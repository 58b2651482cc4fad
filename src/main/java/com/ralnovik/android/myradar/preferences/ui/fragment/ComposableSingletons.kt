/*
 * Defines composable blocks for the alert and weather preference screens, each laying out setting
 * rows in a Column. Switch rows toggle a boolean preference or a tag within a tag set, and slider
 * rows edit a float preference inside a fixed range. Each block is held in a val of an object, so
 * one lambda instance serves every use.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.preferences.ui.PrefSliderSetting
import com.ralnovik.android.myradar.preferences.ui.PrefSwitchSetting
import com.ralnovik.android.myradar.preferences.ui.TagPrefSwitchSetting
import com.ralnovik.android.tectonic.PrefKeys
import prefs.OverlayPrefs
import app.prefs2.TagSetPrefs
import res.R

internal object `ComposableSingletons$AlertsPreferencesFragmentKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Column {
            // All three rows share the notification tag set and differ only in the tag string and
            // label they pass.
            TagPrefSwitchSetting(TagSetPrefs.notificationTagSet, "hotspot.3", stringResource(R.string.hotspot_3))
            TagPrefSwitchSetting(TagSetPrefs.notificationTagSet, "hotspot.4", stringResource(R.string.hotspot_4))
            TagPrefSwitchSetting(TagSetPrefs.notificationTagSet, "hotspot.5", stringResource(R.string.hotspot_5))
        }
    }
}

internal object `ComposableSingletons$WeatherPreferencesFragmentsKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The range keeps this value between 0.15 and 0.85, so it never reaches 0 or 1.
            PrefSliderSetting(PrefKeys.aqiForecastContoursAlpha, 0.15f..0.85f)
        }
    }

    // Each overlay toggle is followed by its opacity slider
    internal val `lambda-2`: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            PrefSwitchSetting(OverlayPrefs.firstOverlayEnabled, stringResource(R.string.first_overlay))
            PrefSliderSetting(OverlayPrefs.firstOverlayOpacity, 0.05f..0.5f)
            PrefSwitchSetting(OverlayPrefs.secondOverlayEnabled, stringResource(R.string.second_overlay))
            PrefSliderSetting(OverlayPrefs.secondOverlayOpacity, 0.05f..0.5f)
        }
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Unlike the other sliders, this range reaches 1f at its top end.
            PrefSliderSetting(PrefKeys.surfaceAnalysisOpacity, 0.15f..1f)
        }
    }
}
