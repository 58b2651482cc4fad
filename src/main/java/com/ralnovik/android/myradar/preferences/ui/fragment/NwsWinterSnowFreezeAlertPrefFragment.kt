/*
 * Provides the winter, snow and freeze alert screen. layoutResId picks its layout, and getPrefData
 * returns seventeen tag toggles for IndividualAlertsPrefFragment to work with. Every toggle
 * carries the same tag-set key from the navigation arguments, so the screen edits whichever set it
 * was opened for. onViewCreated toggles one view that applies only to notifications.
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

class NwsWinterSnowFreezeAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val navArgs: NwsWinterSnowFreezeAlertPrefFragmentArgs by navArgs()

    /**
     * The value is read through the navArgs delegate on first access, which needs the arguments
     * bundle to be set by then, and is kept for later calls.
     */
    private val prefKeyToHandleTags by lazy { navArgs.prefKeyToHandleTags }

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_nws_winter_snow_freeze_alert_pref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass finishes its view setup before this fragment changes its own view's
        // visibility.
        super.onViewCreated(view, savedInstanceState)
        // Only shown while editing the notification tag set
        view.findViewById<View>(R.id.nws_winter_snow_freeze_notification_only).visibility =
            (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * This is the longest list, with seventeen entries. Some tag prefixes repeat with different
     * suffixes: nws.wc appears with .w, .a and .y, each bound to its own view id. Every string
     * must match the view it is paired with, or the toggle edits the wrong tag.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("nws.bz.w", R.id.nws_bz_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ec.w", R.id.nws_ec_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ec.a", R.id.nws_ec_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.fz.w", R.id.nws_fz_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.fz.a", R.id.nws_fz_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.fr.y", R.id.nws_fr_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hz.w", R.id.nws_hz_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.hz.a", R.id.nws_hz_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.is.w", R.id.nws_is_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.le.w", R.id.nws_le_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sq.w", R.id.nws_sq_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.wc.w", R.id.nws_wc_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.wc.a", R.id.nws_wc_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.wc.y", R.id.nws_wc_y, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ws.w", R.id.nws_ws_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ws.a", R.id.nws_ws_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.ww.y", R.id.nws_ww_y, prefKeyToHandleTags)
        )
}
