/*
 * Configures a TeaserFragment subclass for the ad-free entitlement: it supplies the layout and
 * three fixed NavDirections, and the feature pager action passes Entitlement.NO_ADS as its
 * argument.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import myradar.R

class AdFreeTeaserFragment : TeaserFragment() {

    override val layoutId: Int = R.layout.fragment_ad_free_teaser

    override val startAction: NavDirections = AdFreeTeaserFragmentDirections.startAction()

    override val featurePagerAction: NavDirections =
        AdFreeTeaserFragmentDirections.featurePagerAction(Entitlement.NO_ADS)

    override val endAction: NavDirections = AdFreeTeaserFragmentDirections.endAction()
}
