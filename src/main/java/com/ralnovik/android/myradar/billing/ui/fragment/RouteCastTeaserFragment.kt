/*
 * Configures the shared TeaserFragment base with the route cast teaser layout and its three
 * navigation directions, with the feature pager starting at Entitlement.ROUTECAST.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

class RouteCastTeaserFragment : TeaserFragment() {

    override val layoutId = LayoutIds.routeCastTeaser
    override val startAction = RouteCastTeaserFragmentDirections.startAction()
    override val featurePagerAction = RouteCastTeaserFragmentDirections.featurePagerAction(Entitlement.ROUTECAST)
    override val endAction = RouteCastTeaserFragmentDirections.endAction()
}
