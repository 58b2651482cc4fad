/*
 * Supplies the fronts layer screen's content and one default: full opacity for
 * surfaceAnalysisOpacity.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import dagger.hilt.android.AndroidEntryPoint

/**
 * Settings of the fronts (surface analysis) layer: its opacity.
 */
@AndroidEntryPoint
class FrontsPreferencesFragment : Hilt_FrontsPreferencesFragment() {
    override val content = `ComposableSingletons$WeatherPreferencesFragmentsKt`.`lambda-3`

    companion object {
        /**
         * 1f means fully opaque on the 0 to 1 opacity scale.
         */
        private const val FRONTS_OPACITY = 1f

        fun defaults(): Map<PrefKey, Any> = mapOf(
            PrefKeys.surfaceAnalysisOpacity to FRONTS_OPACITY,
        )
    }
}
