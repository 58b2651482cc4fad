package com.ralnovik.android.myradar.billing.ui.fragment

import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradar.billing.model.Entitlement

/**
 * Shared teaser screen configured for Pro Radar; the purchase target opens the feature pager on
 * PRO_RADAR.
 */
class ProRadarTeaserFragment : TeaserFragment() {

    override val layoutId = LayoutIds.proRadarTeaserFragment

    /**
     * Each direction is built once per instance, so every getter read returns the same object.
     */
    private val learnMoreDirections = ProRadarTeaserFragmentDirections.actionToLearnMore()

    override val learnMoreDestination: NavDirections
        get() = learnMoreDirections

    private val purchaseDirections = ProRadarTeaserFragmentDirections.actionToFeaturePager(Entitlement.PRO_RADAR)

    override val purchaseDestination: NavDirections
        get() = purchaseDirections

    private val dismissDirections = ProRadarTeaserFragmentDirections.actionDismiss()

    override val dismissDestination: NavDirections
        get() = dismissDirections
}
