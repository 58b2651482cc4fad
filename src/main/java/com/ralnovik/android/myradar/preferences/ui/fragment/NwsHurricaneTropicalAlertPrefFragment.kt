/*
 * Supplies the hurricane and tropical alert screen to IndividualAlertsPrefFragment through two
 * overrides: layoutResId names the layout, and getPrefData lists twelve tag toggles. The tag-set
 * key comes from the navigation arguments and goes into every toggle, so one screen can edit
 * whichever tag set the caller passes.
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

class NwsHurricaneTropicalAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val navArgs: NwsHurricaneTropicalAlertPrefFragmentArgs by navArgs()

    /**
     * Evaluated on first access and then cached. Reading it before the fragment has its arguments
     * bundle makes navArgs throw.
     */
    private val prefKeyToHandleTags by lazy { navArgs.prefKeyToHandleTags }

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_nws_hurricane_tropical_alert_pref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only shown while editing the notification tag set
        view.findViewById<View>(R.id.nws_hurricane_tropical_notification_only).visibility =
            (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * Each entry pairs one tag string with the view id of its toggle in the layout, plus the
     * shared tag-set key. A fresh list is built on each call.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("nws.ew.w", R.id.nws_ew_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hu.w", R.id.nws_hu_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hu.a", R.id.nws_hu_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hls", R.id.nws_hls, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hf.w", R.id.nws_hf_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hf.a", R.id.nws_hf_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ss.w", R.id.nws_ss_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ss.a", R.id.nws_ss_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.tr.w", R.id.nws_tr_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.tr.a", R.id.nws_tr_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ty.w", R.id.nws_ty_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ty.a", R.id.nws_ty_a, prefKeyToHandleTags)
        )
}
