/*
 * Connects an activity's per-station radar control view to the activity-scoped
 * PerStationViewModel. Product and elevation picks go from the view to the view model, while the
 * model's info, product and station-code streams set the view's content, visibility and enabled
 * state. The view is looked up once the activity reaches CREATED. showStation passes a chosen
 * station to both sides.
 */
package com.ralnovik.android.myradar.radar.ui

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.ralnovik.android.common.tectonic.model.mapitems.RadarStation
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.radar.ui.view.PerStationControlView
import com.ralnovik.android.myradar.radar.viewmodel.PerStationViewModel
import com.ralnovik.android.util.visibleOrGone

import kotlinx.coroutines.launch

class PerStationModule(private val activity: AppCompatActivity) {
    private val viewModel by activity.viewModels<PerStationViewModel>()
    private lateinit var perStationControlView: PerStationControlView

    init {
        activity.lifecycleScope.run {
            launchWhenCreated {
                perStationControlView = activity.findViewById<PerStationControlView>(R.id.perStationControlView)
                perStationControlView.setOnProductSelectedListener { product -> viewModel.setProduct(product) }
                perStationControlView.setOnElevationSelectedListener { position -> viewModel.setElevationPosition(position) }
                viewModel.info.observe(activity) { perStationControlView.setPerStationInfo(it) }
            }
            // flowWithLifecycle collects only from STARTED onward, which comes after CREATED, so
            // the lateinit view is already set here.
            launch {
                viewModel.getProductFlow().flowWithLifecycle(activity.lifecycle).collect {
                    perStationControlView.visibility = it.visibleOrGone()
                }
            }
            launch {
                viewModel.observeStationCode().flowWithLifecycle(activity.lifecycle).collect {
                    // Enabled only when a non-blank station code is present.
                    perStationControlView.setEnabledState(!it.isNullOrBlank())
                }
            }
        }
    }

    /**
     * Throws if called before the activity is created, since the lateinit view is not yet
     * assigned.
     */
    fun showStation(radarStation: RadarStation) {
        viewModel.setStationCode(radarStation)
        perStationControlView.setRadarStationCode(radarStation.stationName)
    }
}
