package com.ralnovik.android.myradar.billing.ui.fragment

import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * Supplies only the layout and navigation targets. The feature pager opens on ROUTECAST.
 */
class RouteCastTeaserFragment : TeaserFragment() {

    override val layoutRes = LayoutIds.routeCastTeaser
    override val introAction = RouteCastTeaserFragmentDirections.startAction()
    override val entitlementAction = RouteCastTeaserFragmentDirections.featurePagerAction(Entitlement.ROUTECAST)
    override val closeAction = RouteCastTeaserFragmentDirections.endAction()
}
