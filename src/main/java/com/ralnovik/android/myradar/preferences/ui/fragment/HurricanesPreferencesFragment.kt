/*
 * Shows only the hurricanes opacity slider, which starts at 1f. Its defaults also cover the cone
 * toggle.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import app.prefs2.HurricanePrefs
import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * Settings of the hurricanes layer: its opacity (the cone mode is toggled on the map).
 */
class HurricanesPreferencesFragment : ComposePrefFragment() {
    override val content: @Composable () -> Unit = {
        Column {
            // Starts at full opacity, matching the default set below.
            LayerOpacitySetting(HurricanePrefs.hurricaneOpacitySetting, HURRICANES_OPACITY)
        }
    }

    companion object {
        private const val HURRICANES_OPACITY = 1f

        /**
         * hurricaneConeToggleSetting has no control on this screen but still gets 0 by default.
         */
        fun defaults(): Map<PrefKey, Any> = mapOf(
            HurricanePrefs.hurricaneOpacitySetting to HURRICANES_OPACITY,
            HurricanePrefs.hurricaneConeToggleSetting to 0,
        )
    }
}
