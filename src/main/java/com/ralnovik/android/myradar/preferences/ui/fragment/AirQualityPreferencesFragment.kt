package com.ralnovik.android.myradar.preferences.ui.fragment

import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys

/**
 * Settings of the air-quality layer: the opacity of its forecast contours (the layer itself is
 * switched on the weather layers screen).
 */
class AirQualityPreferencesFragment : ComposePrefFragment() {
    override val content = `ComposableSingletons$WeatherPreferencesFragmentsKt`.`lambda-1`

    companion object {
        private const val CONTOURS_ALPHA = 0.7f

        fun defaults(): Map<PrefKey, Any> = mapOf(
            PrefKeys.aqiForecastContoursAlpha to CONTOURS_ALPHA,
        )
    }
}
