/*
 * Defines one static page per premium feature for the feature pager. Each nested subclass only
 * names a layout resource, and the shared onCreateView inflates it.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import myradar.R

/**
 * Sealed, so the set of page types stays closed to the six nested classes that FeaturePagerAdapter
 * creates.
 */
sealed class FeatureFragment : Fragment() {

    @get:LayoutRes
    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false)

    class RoadWeatherFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_road_weather
    }

    class RouteCastFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_routecast
    }

    class HistoricalRadarFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_historical_radar
    }

    class HurricaneFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_hurricane
    }

    class ProRadarFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_pro_radar
    }

    class AdFreeFeatureFragment : FeatureFragment() {
        override val layoutId = R.layout.fragment_feature_ad_free
    }
}
