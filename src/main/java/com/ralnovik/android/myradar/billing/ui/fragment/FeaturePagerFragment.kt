/*
 * Hosts a swipeable ViewPager2 of feature pages with two tab strips bound to the same pager, a
 * labelled one and a dot indicator. Tab titles are built once in onViewCreated and shared by the
 * tab labels and a page-change callback, which pushes the selected title to an activity-scoped
 * view model. The page count depends on whether the app is the pro version. The first page is
 * chosen from the startEntitlement nav argument after the pager is laid out.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import common.R as CommonR
import myradar.R
import device.info.AppInfo

class FeaturePagerFragment : Fragment() {

    private val viewModel by activityViewModels<SubscriptionNavViewModel>()
    private val args by navArgs<FeaturePagerFragmentArgs>()
    /**
     * Indexed by page position, so its order must match createFragment and setStartPage; index 4
     * is the pro radar title, for example.
     */
    private lateinit var tabNameStrings: Array<String>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_feature_pager, container, false)

    override fun onResume() {
        super.onResume()
        viewModel.trackFragmentScreen(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        tabNameStrings = arrayOf(
            context.getString(R.string.road_weather_feature_title),
            context.getString(R.string.routecast_feature_title),
            context.getString(R.string.historical_radar_feature_title),
            context.getString(CommonR.string.hurricanes_feature_title),
            context.getString(R.string.pro_radar_feature_title),
            context.getString(R.string.ad_free_feature_title)
        )

        val startEntitlement = args.startEntitlement

        val adapter = FeaturePagerAdapter(this)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager).apply {
            this.adapter = adapter
            // Posted to the view's queue so the start page is set after the adapter is attached
            // and the pager has had a layout pass.
            post {
                setStartPage(this, startEntitlement)
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Runs on every page change, whether from swiping, a tab tap or setStartPage,
                    // so the shared title follows the visible page.
                    viewModel.setTitle(tabNameStrings[position])
                }
            })
        }

        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabs), pager) { tab, pos ->
            tab.text = tabNameStrings[pos]
        }.attach()

        // The empty strategy leaves this strip unlabelled, so it only mirrors the current position
        // as dots.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.dots), pager) { _, _ -> }.attach()
    }

    inner class FeaturePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        // The last (ad-free) page is left out when isProVersion is true
        override fun getItemCount() =
            if (AppInfo.isProVersion(requireContext())) 5 else 6

        override fun createFragment(position: Int) =
            when (position) {
                0 -> FeatureFragment.RoadWeatherFeatureFragment()
                1 -> FeatureFragment.RouteCastFeatureFragment()
                2 -> FeatureFragment.HistoricalRadarFeatureFragment()
                3 -> FeatureFragment.HurricaneFeatureFragment()
                4 -> FeatureFragment.ProRadarFeatureFragment()
                else -> FeatureFragment.AdFreeFeatureFragment()
            }
    }

    /**
     * Maps each entitlement to the page index that createFragment uses; any other entitlement
     * value opens page 0, road weather.
     */
    private fun setStartPage(pager: ViewPager2, startEntitlement: Entitlement) {
        pager.currentItem = when (startEntitlement) {
            Entitlement.ROUTECAST -> 1
            Entitlement.HISTORICAL_RADAR -> 2
            Entitlement.HURRICANES -> 3
            Entitlement.PRO_RADAR -> 4
            Entitlement.NO_ADS -> 5
            else -> 0
        }
    }
}
