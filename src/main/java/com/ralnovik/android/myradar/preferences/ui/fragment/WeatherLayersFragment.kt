package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.ads.AdPlacementModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The weather layers pane: its nested navigation starts at the layer switches
 * (WeatherLayersPreferencesFragment) and goes on to each layer's own settings; the layers ad sits
 * below them.
 */
@AndroidEntryPoint
class WeatherLayersFragment : Hilt_WeatherLayersFragment() {

    @Inject
    lateinit var adPlacementModule: AdPlacementModule

    @Inject
    lateinit var analytics: Analytics

    override val layoutResId = LayoutIds.weatherLayersLayout
    override val titleBarViewId = ResourceIds.weatherLayersTitleBar

    private val layersLabel by lazy { getString(StringRes.weatherLayersTitle) }

    private lateinit var navController: NavController

    /** Back goes back in the layer screens first, and closes the pane from the first one. */
    override fun handleBack() {
        if (!navController.popBackStack()) {
            super.handleBack()
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenView("Weather Layers")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = (childFragmentManager.findFragmentById(ResourceIds.weatherLayersNavHost) as NavHostFragment).navController
        navController.addOnDestinationChangedListener { _, destination, _ ->
            titleBar.setTitleText(destination.label?.toString() ?: layersLabel)
        }

        adPlacementModule.setLifecycle(lifecycle)
        adPlacementModule.placeListAd(view.findViewById<FrameLayout>(ResourceIds.weatherLayersAdContainer))
    }
}
