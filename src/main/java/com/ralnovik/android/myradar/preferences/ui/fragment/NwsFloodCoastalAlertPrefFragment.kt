/*
 * Lists flood and coastal alert tags as toggles bound to view ids, and all of them edit the
 * string-set preference named by the navigation argument. The notification section is visible only
 * when that argument is the notification set.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.util.visibleOrGone
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.TagSetPrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class NwsFloodCoastalAlertPrefFragment : IndividualAlertsPrefFragment() {
    /**
     * These are read through navArgs, which fails on first access if the fragment was opened
     * without arguments.
     */
    private val args: NwsFloodCoastalAlertPrefFragmentArgs by navArgs()

    /**
     * It is lazy, so args is read on first use rather than at construction, when the arguments may
     * not be set yet.
     */
    private val prefKeyToHandleTags: PrefKey.StringSetKey by lazy { args.prefKeyToHandleTags }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown only while the notification tag set is being edited
        view.findViewById<View>(ResourceIds.floodCoastalNotificationSection)
            .visibility = (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * Each entry ties one or more tag strings to one view and to prefKeyToHandleTags. The entries
     * built with setOf give a single view two tags, so one toggle stands for both strings in its
     * set.
     */
    override fun getPrefData() = listOf(
        PrefItem.BooleanTagData("nws.bh.s", ResourceIds.nwsBhSPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.bw.y", ResourceIds.nwsBwYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.cf.w", ResourceIds.nwsCfWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.cf.a", ResourceIds.nwsCfAPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.cf.y", ResourceIds.nwsCfYPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.cf.s", ResourceIds.nwsCfSPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.ff.w", ResourceIds.nwsFfWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ff.a", ResourceIds.nwsFfAPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData(setOf("nws.fl.w", "nws.fa.w"), ResourceIds.nwsFlWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData(setOf("nws.fl.a", "nws.fa.a"), ResourceIds.nwsFlAPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData(setOf("nws.fl.y", "nws.fa.y"), ResourceIds.nwsFlYPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.fl.s", ResourceIds.nwsFlSPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.up.w", ResourceIds.nwsUpWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.up.a", ResourceIds.nwsUpAPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.up.y", ResourceIds.nwsUpYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.su.w", ResourceIds.nwsSuWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.su.y", ResourceIds.nwsSuYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.ls.w", ResourceIds.nwsLsWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ls.a", ResourceIds.nwsLsAPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ls.y", ResourceIds.nwsLsYPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ls.s", ResourceIds.nwsLsSPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.rp.s", ResourceIds.nwsRpSPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.ts.w", ResourceIds.nwsTsWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ts.a", ResourceIds.nwsTsAPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ts.y", ResourceIds.nwsTsYPref, prefKeyToHandleTags),
    )

    /**
     * IndividualAlertsPrefFragment.onCreateView reads this value to inflate the screen.
     */
    override val layoutResId get() = LayoutIds.floodCoastalAlertPreferences
}
