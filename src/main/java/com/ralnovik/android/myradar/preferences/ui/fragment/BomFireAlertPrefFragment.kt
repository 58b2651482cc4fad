/*
 * Fire alert preference screen with two tag toggles whose tags are kept in the string set named by
 * the prefKey navigation argument.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.fragment.navArgs
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class BomFireAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val args by navArgs<BomFireAlertPrefFragmentArgs>()

    /**
     * Lazy, so the navigation arguments are read on first use rather than at construction.
     */
    val prefKeyToHandleTags by lazy { args.prefKey }

    override fun getPrefData(): List<PrefItem> {

        return listOf(
            PrefItem.BooleanTagData("aus.ban.w", ResourceIds.bom_fire_ban_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.fww.w", ResourceIds.bom_fire_warning_watch, prefKeyToHandleTags)
        )
    }

    override val layoutResId get() = LayoutIds.bom_fire_alert_pref_fragment
}
