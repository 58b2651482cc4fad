package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.prefs2.TagSetPrefs
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * The levels of rain alert to receive: each switch adds or removes its level's tag in
 * notificationTagSet, the set the tag upload sends.
 */
class RainAlertsPreferencesFragment : BasePrefFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.rain_alerts_preferences, container, false)

    override fun getPrefData(): List<PrefItem> =
        ALL_RAIN_ALERTS.zip(listOf(ResourceIds.rainAlertLevel1, ResourceIds.rainAlertLevel2, ResourceIds.rainAlertLevel3))
            .map { (tag, id) -> PrefItem.BooleanTagData(tag, id, TagSetPrefs.notificationTagSet) }

    companion object {
        /**
         * One tag per level, from the lowest to the highest.
         */
        val ALL_RAIN_ALERTS = listOf("rain.1", "rain.2", "rain.3")

        /**
         * The tags that the rain alerts switch of the notification screen stands for.
         */
        val GROUP_TAGS = ALL_RAIN_ALERTS
    }
}
