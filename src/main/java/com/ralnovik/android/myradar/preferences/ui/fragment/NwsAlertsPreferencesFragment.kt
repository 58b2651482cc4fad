/*
 * Describes the alerts screen as six switch rows, each tying a stored boolean key to a checkbox id
 * in the inflated layout. The list reaches BasePrefFragment through getPrefData, and the
 * companion's defaults map supplies starting values under the same keys.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem

class NwsAlertsPreferencesFragment : BasePrefFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.prefs_nws_alerts_fragment, container, false)

    /**
     * Mixes four alert keys and two outlook keys, all plain switches. Renaming a key here also
     * means renaming it in defaults, because only the matching strings tie the two lists together.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
        PrefItem.SwitchPrefItem("nws_alert_thunderstorm_tornado", R.id.cbPrefThunderstormTornadoNwsAlertPref),
        PrefItem.SwitchPrefItem("nws_alert_flood_coastal_marine", R.id.cbPrefFloodNwsAlertPref),
        PrefItem.SwitchPrefItem("nws_alert_hurricane_tropical", R.id.cbPrefHurricaneNwsAlertPref),
        PrefItem.SwitchPrefItem("nws_alert_winter_snow_freezing", R.id.cbPrefWinterSnowFreezingNwsAlertPref),
        PrefItem.SwitchPrefItem("nws_outlook_thunderstorms", R.id.cbPrefThunderstormsOutlooksNwsAlertPref),
        PrefItem.SwitchPrefItem("nws_outlook_thunderstorms_snowfall", R.id.cbPrefSnowfallOutlooksNwsAlertPref)
    )

    /**
     * Every alert and outlook category starts enabled. The keys must match getPrefData
     * exactly.
     */
    companion object {
        // Default values of the preferences shown on this screen
        val defaults: Map<String, Any> = mapOf(
            "nws_alert_thunderstorm_tornado" to true,
            "nws_alert_flood_coastal_marine" to true,
            "nws_alert_hurricane_tropical" to true,
            "nws_alert_winter_snow_freezing" to true,
            "nws_outlook_thunderstorms" to true,
            "nws_outlook_thunderstorms_snowfall" to true,
        )
    }

}
