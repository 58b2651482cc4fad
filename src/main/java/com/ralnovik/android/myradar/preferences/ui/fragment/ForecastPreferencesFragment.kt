/*
 * Shows a single switch for forecastFadeout and gives it a default of true, so the switch starts
 * on.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.prefs2.ForecastFadePrefs
import com.ralnovik.android.myradar.preferences.ui.PrefSwitchSetting
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Settings of the forecast layer: whether its future frames fade out.
 */
class ForecastPreferencesFragment : ComposePrefFragment() {
    override val content: @Composable () -> Unit = {
        PrefSwitchSetting(ForecastFadePrefs.forecastFadeout, stringResource(StringRes.forecastFadeout))
    }

    companion object {
        /**
         * This is the screen's only default: callers that merge these defaults get true for
         * forecastFadeout.
         */
        fun defaults(): Map<PrefKey, Any> = mapOf(
            ForecastFadePrefs.forecastFadeout to true,
        )
    }
}
