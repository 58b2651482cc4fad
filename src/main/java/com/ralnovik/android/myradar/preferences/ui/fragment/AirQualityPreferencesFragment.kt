package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralnovik.android.myradar.preferences.ui.PrefSwitchSetting
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Settings of the air-quality layer: its forecast contours and their opacity.
 */
class AirQualityPreferencesFragment : ComposePrefFragment() {
    override val content: @Composable () -> Unit = {
        Column {
            PrefSwitchSetting(PrefKeys.aqiForecastContoursStatus, stringResource(StringRes.aqiForecastContours))
            LayerOpacitySetting(PrefKeys.aqiForecastContoursAlpha, CONTOURS_ALPHA)
        }
    }

    companion object {
        private const val CONTOURS_ALPHA = 0.7f

        fun defaults(): Map<PrefKey, Any> = mapOf(
            PrefKeys.aqiForecastContoursStatus to true,
            PrefKeys.aqiForecastContoursAlpha to CONTOURS_ALPHA,
        )
    }
}
