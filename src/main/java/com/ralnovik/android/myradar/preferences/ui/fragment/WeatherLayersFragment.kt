package com.ralnovik.android.myradar.preferences.ui.fragment

import androidx.navigation.fragment.NavHostFragment
import com.ralnovik.android.myradar.slidein.ui.fragment.SlideInTitleBarFragment
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * The weather layers pane: its nested navigation starts at the layer switches
 * (WeatherLayersPreferencesFragment) and goes on to each layer's own settings.
 */
@AndroidEntryPoint
class WeatherLayersFragment : SlideInTitleBarFragment() {

    override val layoutResId = LayoutIds.weatherLayersLayout
    override val titleBarViewId = ResourceIds.weatherLayersTitleBar

    /** Back goes back in the layer screens first, and closes the pane from the first one. */
    override fun handleBack() {
        val navHost = childFragmentManager.findFragmentById(ResourceIds.weatherLayersNavHost) as NavHostFragment
        if (!navHost.navController.popBackStack()) super.handleBack()
    }
}
