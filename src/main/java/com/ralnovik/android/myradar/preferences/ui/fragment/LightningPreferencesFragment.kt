/*
 * Shows two switches, one for the markers and one for the flash effect, each tied to its own pref.
 * Both default to true.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralnovik.android.myradar.preferences.ui.PrefSwitchSetting
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Settings of the lightning layer: its strike markers and its flash effect.
 */
class LightningPreferencesFragment : ComposePrefFragment() {
    override val content: @Composable () -> Unit = {
        Column {
            // The markers switch has a title only.
            PrefSwitchSetting(
                PrefKeys.lightningMarkersStatus,
                stringResource(StringRes.lightning_markers_label),
            )
            // The effect switch adds a summary line under its title.
            PrefSwitchSetting(
                PrefKeys.lightningEffectStatus,
                stringResource(StringRes.lightning_effect_label),
                summary = stringResource(StringRes.lightning_effect_description),
            )
        }
    }

    companion object {
        /**
         * Both keys default to true, matching the two switches above.
         */
        fun defaults(): Map<PrefKey, Any> = mapOf(
            PrefKeys.lightningMarkersStatus to true,
            PrefKeys.lightningEffectStatus to true,
        )
    }
}
