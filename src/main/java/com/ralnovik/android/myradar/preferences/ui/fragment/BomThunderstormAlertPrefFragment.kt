/*
 * Thunderstorm alert preference screen with five tag toggles. All of them write to the tag set
 * whose key arrives as the prefKeyToHandleTags navigation argument, not the prefKey argument the
 * sibling screens read.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.fragment.navArgs
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class BomThunderstormAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val args by navArgs<BomThunderstormAlertPrefFragmentArgs>()

    private val prefKeyToHandleTags by lazy { args.prefKeyToHandleTags }

    /**
     * Each id refers to a view in the layout given by layoutResId, and all five items share
     * prefKeyToHandleTags as their main key.
     */
    override fun getPrefData(): List<PrefItem> {

        return listOf(
            PrefItem.BooleanTagData("aus.frw.w", ResourceIds.bom_severe_weather_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.rwa.a", ResourceIds.bom_severe_thunderstorm_warning_alert, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.stw.w", ResourceIds.bom_tropical_cyclone_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.sww.w", ResourceIds.bom_severe_wt_warning, prefKeyToHandleTags),
            PrefItem.BooleanTagData("aus.sqw.w", ResourceIds.bom_squall_warning, prefKeyToHandleTags)

        )
    }

    override val layoutResId get() = LayoutIds.bom_thunderstorm_alert_pref_fragment
}
