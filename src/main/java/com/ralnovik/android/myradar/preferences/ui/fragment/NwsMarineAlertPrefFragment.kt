/*
 * Gives IndividualAlertsPrefFragment the marine alert layout and fourteen tag toggles, all bound
 * to the tag-set key received as a navigation argument. After the base view setup, onViewCreated
 * shows or hides one extra view, depending on which tag set is being edited.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.navArgs
import com.ralnovik.android.util.visibleOrGone
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.TagSetPrefs
import res.R

class NwsMarineAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val navArgs: NwsMarineAlertPrefFragmentArgs by navArgs()

    /**
     * The lazy delegate defers the argument read until the view or the pref list first needs it.
     * By then the navigation component has set the fragment arguments.
     */
    private val prefKeyToHandleTags by lazy { navArgs.prefKeyToHandleTags }

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_nws_marine_alert_pref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class handles its own view setup first; this override only adjusts one extra
        // view afterwards.
        super.onViewCreated(view, savedInstanceState)
        // Only shown while editing the notification tag set
        view.findViewById<View>(R.id.nws_marine_notification_only).visibility =
            (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * The tag strings and view ids must stay matched one-to-one. Adding a toggle means adding both
     * the layout view and an entry here.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("nws.gl.w", R.id.nws_gl_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.gl.a", R.id.nws_gl_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.se.w", R.id.nws_se_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.se.a", R.id.nws_se_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.lw.y", R.id.nws_lw_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.lo.y", R.id.nws_lo_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.mh.w", R.id.nws_mh_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.mh.y", R.id.nws_mh_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.mf.y", R.id.nws_mf_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ms.y", R.id.nws_ms_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sc.y", R.id.nws_sc_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ma.w", R.id.nws_ma_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sr.w", R.id.nws_sr_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sr.a", R.id.nws_sr_a, prefKeyToHandleTags)
        )
}
