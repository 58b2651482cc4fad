package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Argument-free directions to the preference screens. ActionOnlyNavDirections carries just the
 * action ID and an empty Bundle, so destinations reached this way receive no arguments.
 */
abstract class PrefNavigationActions {
    companion object {
        /**
         * Each ID must be an action reachable from the destination that is current when navigate
         * is called; otherwise the navigation call throws.
         */
        fun navToPrefScreen1(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen1)
        fun navToPrefScreen2(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen2)
        fun navToPrefScreen3(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen3)
        fun navToPrefScreen4(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen4)
        fun navToPrefScreen5(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen5)
        fun navToPrefScreen6(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen6)
        fun navToPrefScreen7(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen7)
        fun navToPrefScreen8(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen8)
        fun navToPrefScreen9(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen9)
        fun navToPrefScreen10(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen10)
        fun navToPrefScreen11(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen11)
        fun navToPrefScreen12(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen12)
        fun navToPrefScreen13(): NavDirections = ActionOnlyNavDirections(ResourceIds.actionNavToPrefScreen13)
    }
}
