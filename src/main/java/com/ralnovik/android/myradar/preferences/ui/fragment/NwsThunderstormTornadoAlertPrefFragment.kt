/*
 * Provides the thunderstorm and tornado screen for IndividualAlertsPrefFragment: a layout id and
 * four tag toggles that share the tag-set key from the navigation arguments. One view is shown
 * only when that key is the notification tag set.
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

class NwsThunderstormTornadoAlertPrefFragment : IndividualAlertsPrefFragment() {

    private val navArgs: NwsThunderstormTornadoAlertPrefFragmentArgs by navArgs()

    private val prefKeyToHandleTags by lazy { navArgs.prefKeyToHandleTags }

    @get:LayoutRes
    override val layoutResId: Int
        get() = R.layout.fragment_nws_thunderstorm_tornado_alert_pref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Super runs before the visibility change, so the base setup completes on the view first.
        super.onViewCreated(view, savedInstanceState)
        // Only shown while editing the notification tag set
        view.findViewById<View>(R.id.nws_thunderstorm_tornado_notification_only).visibility =
            (prefKeyToHandleTags == TagSetPrefs.notificationTagSet).visibleOrGone()
    }

    /**
     * This is the shortest of these lists, with four toggles. The trailing comma after the last
     * entry is valid Kotlin and has no effect on the list.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
            PrefItem.BooleanTagData("nws.sv.w", R.id.nws_sv_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.sv.a", R.id.nws_sv_a, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.to.w", R.id.nws_to_w, prefKeyToHandleTags),
            PrefItem.BooleanTagData("nws.to.a", R.id.nws_to_a, prefKeyToHandleTags),
        )
}
