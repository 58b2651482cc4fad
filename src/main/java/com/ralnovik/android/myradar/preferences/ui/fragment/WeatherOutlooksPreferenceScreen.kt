/*
 * Lists the thunderstorm and snowfall outlook prefs in one column, each as a switch followed by
 * its slider.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.prefs2.SpcSnowPrefs
import com.ralnovik.android.myradar.preferences.ui.PrefSliderSetting
import com.ralnovik.android.myradar.preferences.ui.PrefSwitchSetting
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The outlook layers: the thunderstorm and the snowfall outlook, each a switch followed by its
 * opacity slider.
 */
@Composable
fun WeatherOutlooksPreferenceScreen() {
    // Puts an 8dp gap between every pair of adjacent rows.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        PrefSwitchSetting(SpcSnowPrefs.spcEnabledSetting, stringResource(StringRes.spcOutlookTitle))
        // The slider is always shown, whether or not the switch above it is on.
        PrefSliderSetting(SpcSnowPrefs.spcOpacitySetting)
        PrefSwitchSetting(SpcSnowPrefs.snowEnabledSetting, stringResource(StringRes.snowOutlookTitle))
        // Same layout for snow. Each slider is bound to its own opacity key, separate from the
        // thunderstorm one.
        PrefSliderSetting(SpcSnowPrefs.snowOpacitySetting)
    }
}
