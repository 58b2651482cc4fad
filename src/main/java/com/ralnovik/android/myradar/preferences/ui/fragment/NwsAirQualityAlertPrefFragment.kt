/*
 * Lists air-quality alert tags as toggles, each bound to a view id, and all of them edit the
 * string-set preference named by the navigation argument. The same screen therefore serves
 * whichever tag set the caller passes, and the notification section appears only for the
 * notification set.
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

class NwsAirQualityAlertPrefFragment : IndividualAlertsPrefFragment() {
    /**
     * These are read from the fragment arguments through navArgs, so the fragment must be opened
     * with them.
     */
    private val args: NwsSpecialAlertPrefFragmentArgs by navArgs()

    /**
     * It is lazy so the arguments are read on first use, not at construction.
     */
    private val prefKeyToHandleTags: PrefKey.StringSetKey by lazy { args.prefKeyToHandleTags }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown only while the notification tag set is being edited
        view.findViewById<View>(ResourceIds.airQualityNotificationSection)
            .visibility = (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * Every entry passes the same key, so all toggles on this screen change one tag set.
     */
    override fun getPrefData() = listOf(
        PrefItem.BooleanTagData("nws.as.y", ResourceIds.nwsAsYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.af.w", ResourceIds.nwsAfWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.af.y", ResourceIds.nwsAfYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.du.w", ResourceIds.nwsDuWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.du.y", ResourceIds.nwsDuYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.sm.y", ResourceIds.nwsSmYPref, prefKeyToHandleTags),

        PrefItem.BooleanTagData("nws.ds.w", ResourceIds.nwsDsWPref, prefKeyToHandleTags),
        PrefItem.BooleanTagData("nws.ds.y", ResourceIds.nwsDsYPref, prefKeyToHandleTags),
    )

    override val layoutResId get() = LayoutIds.airQualityAlertPreferences
}
