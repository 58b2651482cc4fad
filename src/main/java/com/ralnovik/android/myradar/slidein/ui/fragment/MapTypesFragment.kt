/*
 * Hosts a Compose map-type picker inside a fragment layout and links it to two view models scoped
 * to the host activity. The selected type and the aviation-lock state come from MapTypesViewModel
 * and BillingViewModel. Picker actions flow back: globe toggles and most type choices go to
 * MapTypesViewModel, while the unlock and Mars actions start other activities instead. A screen
 * view is logged on every resume.
 */
package com.ralnovik.android.myradar.slidein.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.common.ui.AllMapTypes
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.mars.MarsActivity
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MapTypesFragment : Hilt_MapTypesFragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Activity scope means these instances are shared with the activity and its other fragments,
     * so a selection made here is visible to them.
     */
    private val mapTypesViewModel by activityViewModels<MapTypesViewModel>()
    private val billingViewModel by activityViewModels<BillingViewModel>()

    /**
     * Both ids are overrides read by the superclass; the layout must include a ComposeView with id
     * compose_view.
     */
    override val layoutResId: Int = R.layout.fragment_map_types
    override val titleBarViewId: Int = R.id.map_types_view

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, not just the first display, so repeat visits are
        // counted.
        analytics.trackScreenView("Map Type")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ComposeView>(R.id.compose_view).setContent {
            MyRadarTheme {
                // Starts from currentMapTileType so the first frame shows a selection before the
                // LiveData emits.
                val mapType by mapTypesViewModel.mapTypeLiveData.observeAsState(mapTypesViewModel.currentMapTileType)
                // Until the LiveData emits, the cached aviation-charts entitlement decides the
                // lock, which is shown only when that entitlement is not granted.
                val premiumGranted by mapTypesViewModel.premiumLiveData.observeAsState(billingViewModel.hasAviationCharts())
                // Seeded once by remember; later overlay changes made elsewhere are not re-read
                // while this composition lives.
                var globeEnabled by remember { mutableStateOf(mapTypesViewModel.isOverlayEnabled()) }

                AllMapTypes(
                    isTitleShown = false,
                    selectedMapType = mapType,
                    isGlobeEnabled = globeEnabled,
                    isAviationLocked = !premiumGranted,
                    onGlobeEnabledChanged = { enabled ->
                        globeEnabled = enabled
                        mapTypesViewModel.setOverlayEnabled(enabled)
                    },
                    onAviationUnlockClicked = {
                        SubscriptionActivity.start(requireContext(), Entitlement.AVIATION_CHARTS)
                    },
                    onMapTypeChanged = { mapType ->
                        // Mars maps are shown in their own activity
                        if (mapType == MapTileType.MarsTileType) {
                            // The view model's selection is left unchanged, so the previous type
                            // stays selected in the picker.
                            startActivity(Intent(requireContext(), MarsActivity::class.java))
                        } else {
                            mapTypesViewModel.selectMapTileType(mapType)
                        }
                    }
                )
            }
        }
    }
}
