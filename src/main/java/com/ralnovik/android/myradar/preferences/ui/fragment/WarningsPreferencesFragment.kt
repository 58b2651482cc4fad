/*
 * Describes the warnings screen as two opacity sliders and two switches, each pairing a stored key
 * with a view id in the inflated layout. The list reaches BasePrefFragment through getPrefData,
 * and the companion's defaults give the sliders Float alpha values and the switches true.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem

class WarningsPreferencesFragment : BasePrefFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.prefs_warnings_fragment, container, false)

    /**
     * The list mixes SliderPrefItem and SwitchPrefItem entries, so the matching defaults are Float
     * for the two alpha keys and Boolean for the two switch keys.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
        PrefItem.SliderPrefItem("warning_alpha", R.id.sbPrefViewWarningsOpacityWarningPref),
        PrefItem.SwitchPrefItem("watches_enabled_setting", R.id.switchPrefViewWarningEnabledWarningPref),
        PrefItem.SliderPrefItem("watch_alpha", R.id.sbPrefViewWatchOpacityWarningPref),
        PrefItem.SwitchPrefItem("kFillWatchesStatusKey", R.id.switchPrefViewWatchEnabledWarningPref)
    )

    /**
     * Keys match getPrefData. Warnings start more opaque (0.5f) than watches (0.2f).
     */
    companion object {
        // Default values of the preferences shown on this screen
        val defaults: Map<String, Any> = mapOf(
            "warning_alpha" to 0.5f,
            "watches_enabled_setting" to true,
            "watch_alpha" to 0.2f,
            "kFillWatchesStatusKey" to true
        )
    }
}
