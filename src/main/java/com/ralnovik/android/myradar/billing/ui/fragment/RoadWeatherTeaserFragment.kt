/*
 * Configures the shared TeaserFragment base with the road weather teaser layout and its three
 * navigation directions, with the feature pager starting at Entitlement.ROAD_WEATHER.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

class RoadWeatherTeaserFragment : TeaserFragment() {

    override val layoutId = LayoutIds.roadWeatherTeaser
    override val startAction = RoadWeatherTeaserFragmentDirections.startAction()
    override val featurePagerAction = RoadWeatherTeaserFragmentDirections.featurePagerAction(Entitlement.ROAD_WEATHER)
    override val endAction = RoadWeatherTeaserFragmentDirections.endAction()
}
