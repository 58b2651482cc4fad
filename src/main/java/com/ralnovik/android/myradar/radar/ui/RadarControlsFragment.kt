/*
 * Hosts the radar legend card and a Compose header in one inflated layout, and connects the card
 * to the activity-scoped RadarLegendViewModel in both directions. User input on the card goes
 * through a LegendListener into the view model, while the view model's LiveData streams push
 * legend state, colours, scrubber position, timestamp and events back into the card. onCreateView
 * must run before onStart because onStart uses the radarLegend reference it assigns. Every onStart
 * swaps in a fresh listener, seeds the card once and re-subscribes the observers.
 */
package com.ralnovik.android.myradar.radar.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.common.ui.BottomSheetHeader
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.radar.ui.view.RadarLegendCardView
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class RadarControlsFragment : Hilt_RadarControlsFragment() {

    private lateinit var radarLegend: RadarLegendCardView
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * state outlives this fragment's view.
     */
    private val viewModel: RadarLegendViewModel by activityViewModels()

    // Each get call builds a new LiveData, so one instance is kept for removeObservers to reach.
    private val legendState by lazy { viewModel.getLegendState() }
    private val radarColorsState by lazy { viewModel.getRadarColorsState() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With a null parent the layout's root layout_ attributes are not applied and the fragment
        // container does the sizing.
        val rootView = inflater.inflate(LayoutIds.radarControls, null)
        radarLegend = rootView.findViewById(ResourceIds.radarLegend)

        rootView.findViewById<ComposeView>(ResourceIds.composeView)
            .also { it.setContent { MyRadarTheme { BottomSheetHeader {} } } }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // A new listener replaces the old one on every start, so the card never holds more than
        // one.
        radarLegend.legendListener = object : RadarLegendCardView.LegendListener {
            override fun onScrubberChanged(position: Float) {
                viewModel.updateScrubberPosition(position)
                // Scrubbing pauses playback, then the card takes the position the view model now
                // holds rather than echoing the raw input value.
                radarLegend.setPlaying(false)
                radarLegend.setScrubberPosition(viewModel.scrubberPosition)
            }

            override fun onPlayPauseChanged(isPlaying: Boolean) =
                viewModel.togglePlayPause(isPlaying)

            override fun onScrubberToggled(isShowing: Boolean) =
                viewModel.setLegendShowing(isShowing)
        }

        // Fills the card at once from a computed state instead of waiting for the first LiveData
        // delivery.
        radarLegend.setLegendState(viewModel.computeLegendState())

        startMonitoring()
    }

    /**
     * Clearing this fragment's observers first means repeated onStart calls do not stack duplicate
     * observers on the same LiveData.
     */
    fun startMonitoring() {
        legendState.removeObservers(this)
        radarColorsState.removeObservers(this)
        viewModel.scrubberPositionLiveData.removeObservers(this)
        viewModel.getLegendTimestampState().removeObservers(this)
        viewModel.events.removeObservers(this)
        legendState.observe(this) { radarLegend.setLegendState(it) }
        radarColorsState.observe(this) { radarLegend.setLegendColors(it) }
        viewModel.scrubberPositionLiveData.observe(this) { radarLegend.setScrubberPosition(it) }
        viewModel.getLegendTimestampState().observe(this) { radarLegend.setTimestamp(it) }
        viewModel.events.observe(this) {
            radarLegend.handleUiEvent(it)
        }
    }
}
