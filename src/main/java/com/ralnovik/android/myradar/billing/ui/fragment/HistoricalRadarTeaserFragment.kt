/*
 * Configures a TeaserFragment subclass for historical radar. It supplies its own layout and three
 * NavDirections, and the feature pager action passes Entitlement.HISTORICAL_RADAR as its argument.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import myradar.R

class HistoricalRadarTeaserFragment : TeaserFragment() {

    override val layoutId: Int = R.layout.fragment_historical_radar_teaser

    override val startAction: NavDirections = HistoricalRadarTeaserFragmentDirections.actionWithoutArgsOne()

    override val featurePagerAction: NavDirections =
        HistoricalRadarTeaserFragmentDirections.actionToFeaturePager(Entitlement.HISTORICAL_RADAR)

    override val endAction: NavDirections = HistoricalRadarTeaserFragmentDirections.actionWithoutArgsTwo()
}
