/*
 * Supplies the shared TeaserFragment behaviour with this screen's layout and its three navigation
 * targets; only the feature-pager target carries an argument, Entitlement.PRO_RADAR.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradar.billing.model.Entitlement

class ProRadarTeaserFragment : TeaserFragment() {

    override val layoutId = LayoutIds.proRadarTeaserFragment

    /**
     * Each direction is built once, when the fragment is constructed, and its getter returns that
     * same object on every access.
     */
    private val startDirections = ProRadarTeaserFragmentDirections.actionWithoutArgsOne()

    override val startAction: NavDirections
        get() = startDirections

    private val featurePagerDirections = ProRadarTeaserFragmentDirections.actionToFeaturePager(Entitlement.PRO_RADAR)

    override val featurePagerAction: NavDirections
        get() = featurePagerDirections

    private val endDirections = ProRadarTeaserFragmentDirections.actionWithoutArgsTwo()

    override val endAction: NavDirections
        get() = endDirections
}
