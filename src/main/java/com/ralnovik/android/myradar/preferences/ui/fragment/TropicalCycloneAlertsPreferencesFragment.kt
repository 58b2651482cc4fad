/*
 * Builds the tropical cyclone alert settings screen by pairing seven ocean-region keys with their
 * view ids and the notification tag set from TagSetPrefs. getPrefData returns these pairings in a
 * fixed order. The companion repeats the same keys as a list and names a subset of three as
 * defaults.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.TagSetPrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class TropicalCycloneAlertsPreferencesFragment : BasePrefFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutIds.tropicalCycloneLayout, container, false)

    override fun getPrefData(): List<PrefItem> =
        TagSetPrefs.INSTANCE.run {
            listOf(
                PrefItem.BooleanTagData(
                    "cyclones.region.atlantic",
                    ResourceIds.atlanticRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.easternpacific",
                    ResourceIds.easternPacificRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.centralpacific",
                    ResourceIds.centralPacificRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.northwestpacific",
                    ResourceIds.northwestPacificRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.southpacific",
                    ResourceIds.southPacificRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.northindian",
                    ResourceIds.northIndianRegion,
                    notificationTagSet
                ),
                PrefItem.BooleanTagData(
                    "cyclones.region.southindian",
                    ResourceIds.southIndianRegion,
                    notificationTagSet
                )
            )
        }

    companion object {
        /**
         * Holds the same seven strings, in the same order, as the items built in getPrefData.
         * Adding or renaming a region means editing both places.
         */
        val regionKeys = listOf(
            "cyclones.region.atlantic",
            "cyclones.region.easternpacific",
            "cyclones.region.centralpacific",
            "cyclones.region.northwestpacific",
            "cyclones.region.southpacific",
            "cyclones.region.northindian",
            "cyclones.region.southindian",
        )

        /**
         * Atlantic, eastern Pacific and central Pacific make up the defaults. Each of them also
         * appears in regionKeys.
         */
        val defaultRegionKeys = setOf(
            "cyclones.region.atlantic",
            "cyclones.region.easternpacific",
            "cyclones.region.centralpacific",
        )
    }

}
