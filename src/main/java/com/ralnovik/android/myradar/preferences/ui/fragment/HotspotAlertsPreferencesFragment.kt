/*
 * Shows its screen through the content lambda and keeps the three hotspot keys both as an ordered
 * list and as a set for lookups.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

class HotspotAlertsPreferencesFragment : Hilt_HotspotAlertsPreferencesFragment() {
    override val content = `ComposableSingletons$AlertsPreferencesFragmentKt`.`lambda-1`

    companion object {
        val hotspotKeyList = listOf("hotspot.3", "hotspot.4", "hotspot.5")
        val hotspotKeySet = setOf("hotspot.3", "hotspot.4", "hotspot.5")
    }
}
