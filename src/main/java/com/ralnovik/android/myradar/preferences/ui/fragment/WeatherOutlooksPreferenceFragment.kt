/*
 * Shows the weather outlooks settings as a Compose screen inside a Hilt fragment and publishes
 * default values for the SPC and snow outlook layers.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.runtime.Composable
import app.prefs2.SpcSnowPrefs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WeatherOutlooksPreferenceFragment : Hilt_WeatherOutlooksPreferenceFragment() {
    override val content: @Composable () -> Unit = { WeatherOutlooksPreferenceScreen() }

    companion object {
        /**
         * Both layers are enabled by default, with snow at opacity 0.15 and SPC at 0.2.
         */
        val DEFAULT_VALUES = mapOf(
            SpcSnowPrefs.spcEnabledSetting to true,
            SpcSnowPrefs.spcOpacitySetting to 0.2f,
            SpcSnowPrefs.snowEnabledSetting to true,
            SpcSnowPrefs.snowOpacitySetting to 0.15f,
        )
    }
}
