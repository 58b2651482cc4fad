package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.ads.AdPlacementModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * The weather layers pane: its nested navigation starts at the layer switches
 * (WeatherLayersPreferencesFragment) and goes on to each layer's own settings, with the layers ad
 * below them.
 */
@AndroidEntryPoint
class WeatherLayersFragment : Hilt_WeatherLayersFragment() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var adPlacementModule: AdPlacementModule

    override val layoutResId = LayoutIds.weatherLayersLayout
    override val titleBarViewId = ResourceIds.weatherLayersTitleBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adPlacementModule.placeListAd(view.findViewById(ResourceIds.weatherLayersAdContainer))
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenView("Weather Layers")
    }

    /** Back goes back in the layer screens first, and closes the pane from the first one. */
    override fun handleBack() {
        val navHost = childFragmentManager.findFragmentById(ResourceIds.weatherLayersNavHost) as NavHostFragment
        if (!navHost.navController.popBackStack()) super.handleBack()
    }
}
