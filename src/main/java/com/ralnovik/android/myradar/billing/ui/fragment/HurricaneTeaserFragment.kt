/*
 * Configures a TeaserFragment subclass for hurricanes. It supplies its own layout and three
 * NavDirections from the hurricanes directions class, and the feature pager action passes
 * Entitlement.HURRICANES.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import myradar.R

class HurricaneTeaserFragment : TeaserFragment() {

    override val layoutId: Int = R.layout.fragment_hurricane_teaser

    override val startAction: NavDirections = HurricanesTeaserFragmentDirections.actionWithoutArgsOne()

    override val featurePagerAction: NavDirections =
        HurricanesTeaserFragmentDirections.actionToFeaturePager(Entitlement.HURRICANES)

    override val endAction: NavDirections = HurricanesTeaserFragmentDirections.actionWithoutArgsTwo()
}
