/*
 * Shows a map surface, a Compose toolbar and a bottom sheet on one screen, with radar legend
 * visibility set on creation. onCreate sets the process-wide request delegate before inflating the
 * layout, then wires the map view and routes toolbar taps to dialogs or re-centering. onPause and
 * onResume forward to the map view and have the view model save or restore the map center; the
 * selected date is also saved on pause.
 */
package com.ralnovik.android.myradar.historicalradar

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.R as CommonR
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.DialogModule
import com.ralnovik.android.myradar.dialog.model.EarthMapTypesDialogModel
import com.ralnovik.android.myradar.dialog.model.NoLocationForegroundDialogModel
import com.ralnovik.android.myradar.dialog.model.SharingIntroDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.historicalradar.ui.HistoricalBottomSheetModule
import com.ralnovik.android.myradar.historicalradar.ui.view.HistoricalToolbar
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModel
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HistoricalRadarActivity : Hilt_HistoricalRadarActivity() {

    @Inject
    lateinit var globalDelegate: TectonicPlatformBridge

    @Inject
    lateinit var tectonicBindingProvider: TectonicBindingProvider

    @Inject
    lateinit var bottomSheetModule: HistoricalBottomSheetModule

    @Inject
    lateinit var dialogModule: DialogModule

    @Inject
    lateinit var analytics: Analytics

    private val historicalRadarViewModel: HistoricalRadarViewModel by viewModels()

    private val dialogViewModel: DialogViewModel by viewModels()

    private val locationViewModel: LocationViewModel by viewModels()

    private val radarLegendViewModel: RadarLegendViewModel by viewModels()

    @Inject
    lateinit var mapInterface: TectonicMapInterface

    /**
     * Assigned only in initMapView during onCreate; onPause and onResume use it without a check,
     * so they rely on that call having run.
     */
    private lateinit var mapView: TectonicMapSurfaceView

    /**
     * Must run after setContentView because the view is looked up from the layout.
     */
    private fun initMapView() {
        mapView = findViewById(R.id.mapView)
        mapView.setPrefDelegate(tectonicBindingProvider)
        // Links the view and the map interface in both directions, so each can reach the other
        // afterward.
        mapView.setMapDelegate(mapInterface)
        mapInterface.setMapView(mapView)

        // The callback is tied to lifecycleScope, so preference key changes reach
        // mapView.onPrefChanged only while this activity's scope is alive.
        tectonicBindingProvider.setTectonicKeyChangeCallback(lifecycleScope, mapView::onPrefChanged)
    }

    /**
     * The cases are handled in order. Location disabled and no fix: only the dialog appears.
     * Enabled and no fix: only the toast appears. A fix is present: the map centers on it, even
     * when disabled, in which case the dialog is also shown.
     */
    private fun centerOnUserLocation() {
        val locationIsEnabled = locationViewModel.isEnabled
        val location = locationViewModel.location

        if (!locationIsEnabled) {
            dialogViewModel.showDialog(NoLocationForegroundDialogModel())
        }

        if (location == null) {
            if (locationIsEnabled) {
                Toast.makeText(this, CommonR.string.location_service_not_available, Toast.LENGTH_LONG).show()
            }
            return
        }

        locationViewModel.location?.let { mapInterface.centerOnLocation(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned before the layout is inflated and the map view is wired, so the map has a
        // delegate from its first request.
        TectonicRequestDelegateHolder.delegate = globalDelegate
        setContentView(R.layout.activity_historical_radar)

        // Called before initMapView, so the bottom sheet is set up before the map is linked.
        bottomSheetModule.initialize()

        initMapView()

        findViewById<ComposeView>(R.id.toolbarComposeView).setContent {
            MyRadarTheme {
                HistoricalToolbar(
                    onButtonClicked = { buttonType ->
                        historicalRadarViewModel.trackToolbarButton(buttonType)

                        when (buttonType) {
                            ToolbarButton.MAP_TYPES -> dialogViewModel.showDialog(
                                EarthMapTypesDialogModel()
                            )
                            ToolbarButton.SHARING -> dialogViewModel.showDialog(
                                SharingIntroDialogModel()
                            )
                            ToolbarButton.LOCATION -> centerOnUserLocation()
                            else -> Unit
                        }
                    },
                    onExitClicked = { finish() }
                )
            }
        }

        radarLegendViewModel.setShowing(true)

        // This back button and the toolbar exit both simply finish the activity.
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
        // Saved on every pause, so the center is available to restoreMapCenter on the next resume.
        historicalRadarViewModel.storeMapCenter()
        historicalRadarViewModel.saveSelectedDate()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Runs after mapView.onResume, so the view is resumed before the center is restored.
        historicalRadarViewModel.restoreMapCenter()
        analytics.trackScreenView("Historical Radar")
    }
}
