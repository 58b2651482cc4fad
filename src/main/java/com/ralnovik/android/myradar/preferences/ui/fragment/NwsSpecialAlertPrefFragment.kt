/*
 * Provides the special alert screen: a layout id and eleven tag toggles, all tied to one tag-set
 * key read from the navigation arguments. The base IndividualAlertsPrefFragment consumes both
 * overrides. onViewCreated adds a single visibility rule for a view that belongs only to the
 * notification tag set.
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

class NwsSpecialAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val navArgs: NwsMarineAlertPrefFragmentArgs by navArgs()

    /**
     * Cached after the first read, so every PrefItem built later in getPrefData sees the same key
     * value.
     */
    private val prefKeyToHandleTags by lazy { navArgs.prefKeyToHandleTags }

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_nws_special_alert_pref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only shown while editing the notification tag set
        view.findViewById<View>(R.id.nws_special_notification_only).visibility =
            (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * Two entries, nws.sps and the nws.wi.y pair, show that tag strings differ in shape. Each one
     * is passed as written, alongside its toggle's view id.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("nws.fg.y", R.id.nws_fg_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.zf.y", R.id.nws_zf_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.eh.w", R.id.nws_eh_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.eh.a", R.id.nws_eh_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ht.y", R.id.nws_ht_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hw.w", R.id.nws_hw_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hw.a", R.id.nws_hw_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.fw.w", R.id.nws_fw_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.fw.a", R.id.nws_fw_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sps", R.id.nws_sps, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.wi.y", R.id.nws_wi_y, prefKeyToHandleTags)
        )
}
