/*
 * Shows twelve Australian alert switches from the prefs_aus_alerts_fragment layout. getPrefData
 * pairs each preference key with a switch view id for the base class to work from, and
 * onCreateView only inflates that layout. The companion keeps a defaults map that sets each of the
 * same twelve keys to false and exposes it through getDefaults.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradar.prefs.PrefItem.SwitchPrefItem

class AustralianAlertsPreferencesFragment : BasePrefFragment() {

    /**
     * Each key string is written again by hand in alertDefaults; renaming one here without
     * changing the other leaves that switch with no entry in the defaults map.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            SwitchPrefItem(
                key = "aus_severe_thunderstorm",
                id = R.id.cbPrefThunderstormsAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_severe_weather",
                id = R.id.cbPrefWeatherWarningAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_squall",
                id = R.id.cbPrefSquallAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_road_weather",
                id = R.id.cbPrefRoadAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_frost",
                id = R.id.cbPrefFrostAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_flood_warning",
                id = R.id.cbPrefFloodWarningAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_flood_watch",
                id = R.id.cbPrefFloodWatchAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_hazardous_surf",
                id = R.id.cbPrefSurfAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_marine_wind",
                id = R.id.cbMarineWindAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_fire_weather",
                id = R.id.cbPrefFireWeatherAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_fire",
                id = R.id.cbPrefFireBanAusAlertPrefs
            ),
            SwitchPrefItem(
                key = "aus_air_quality",
                id = R.id.cbPrefAirQualityAusAlertPrefs
            )
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the inflated view is returned for the fragment to attach
        // instead of being added to container here.
        return inflater.inflate(R.layout.prefs_aus_alerts_fragment, container, false)
    }

    /**
     * The keys here must match the keys in getPrefData so that every switch has a default value.
     */
    companion object {
        // Every Australian alert type is off by default
        private val alertDefaults: Map<String, Any> = mapOf(
            "aus_severe_thunderstorm" to false,
            "aus_severe_weather" to false,
            "aus_squall" to false,
            "aus_road_weather" to false,
            "aus_frost" to false,
            "aus_flood_warning" to false,
            "aus_flood_watch" to false,
            "aus_hazardous_surf" to false,
            "aus_marine_wind" to false,
            "aus_fire_weather" to false,
            "aus_fire" to false,
            "aus_air_quality" to false,
        )

        /**
         * Returns the same map on every call, typed as read-only Map; values are typed Any, so a
         * non-Boolean default could be added, though every one here is false.
         */
        fun getDefaults() = alertDefaults
    }
}
