package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem

class NextDayOutlooksPreferencesFragment : BasePrefFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.prefs_outlooks_fragment, container, false)

    /**
     * Switches take Boolean values and sliders take Float opacity values. Each id must exist in
     * prefs_outlooks_fragment.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
        PrefItem.SwitchPrefItem("spc_enabled_setting", R.id.switchPrefViewStormOutlookPref),
        PrefItem.SliderPrefItem("spc_opacity_setting", R.id.sbPrefStormOpacityOutlookPref),
        PrefItem.SwitchPrefItem("snow_enabled_setting", R.id.switchPrefViewSnowOutlookPref),
        PrefItem.SliderPrefItem("snow_opacity_setting", R.id.sbPrefSnowOpacityOutlookPref)
    )

    /**
     * Keys match getPrefData. Slider defaults must stay Float, as in 0.2f for storm and 0.15f
     * for snow.
     */
    companion object {
        // Default values of the preferences shown on this screen
        val defaults: Map<String, Any> = mapOf(
            "spc_enabled_setting" to true,
            "spc_opacity_setting" to 0.2f,
            "snow_enabled_setting" to true,
            "snow_opacity_setting" to 0.15f,
        )
    }
}
