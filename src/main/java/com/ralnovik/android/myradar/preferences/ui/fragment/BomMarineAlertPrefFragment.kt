/*
 * Marine alert preference screen with four tag toggles. Each is bound to a view id in its layout,
 * and all are stored in the tag set whose key comes from the prefKey navigation argument.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.fragment.navArgs
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class BomMarineAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val args by navArgs<BomMarineAlertPrefFragmentArgs>()

    private val prefKeyToHandleTags by lazy { args.prefKey }

    /**
     * All items share one main key, so toggling one adds or removes only its own tags within that
     * single set.
     */
    override fun getPrefData(): List<PrefItem> {
        return listOf(
            PrefItem.BooleanTagData("aus.flw.w", ResourceIds.bom_flood_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.fla.a", ResourceIds.bom_flood_warning_alert, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.hsw.w", ResourceIds.bom_high_surf_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.mww.w", ResourceIds.bom_marine_wind_warning, prefKeyToHandleTags)
        )
    }

    override val layoutResId get() = LayoutIds.bom_marine_alert_pref_fragment
}
