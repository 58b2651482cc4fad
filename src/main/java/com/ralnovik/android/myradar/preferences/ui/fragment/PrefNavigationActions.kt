/*
 * Supplies argument-free navigation directions to thirteen preference screens, with one factory
 * per screen. Each factory wraps a fixed action id in ActionOnlyNavDirections, whose arguments
 * Bundle is empty, so the destination receives nothing beyond the action itself.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Not meant to be instantiated: only its companion functions are used.
 */
abstract class PrefNavigationActions {
    companion object {
        /**
         * The screen numbers in the ids follow declaration order, from screen 1 for alerts to
         * screen 13 for wildfire. That mapping exists only in these lines, so renumbering the ids
         * means editing them here.
         */
        fun openAlerts(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen1)
        fun openForecast(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen2)
        fun openRoadWeather(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen3)
        fun openWindParticles(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen4)
        fun openAqi(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen5)
        fun openClouds(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen6)
        fun openWarnings(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen7)
        fun openStormReports(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen8)
        fun openSurface(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen9)
        fun openAviation(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen10)
        fun openSatellite(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen11)
        fun openEarthquakes(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen12)
        fun openWildfire(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen13)
    }
}
