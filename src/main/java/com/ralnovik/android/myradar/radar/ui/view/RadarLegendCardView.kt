/*
 * Shows the radar legend card, with a palette strip, a timestamp, a value label and a collapsible
 * scrubber made of a seek bar and a play/pause button. Host code pushes state in through the
 * setter methods, and user actions go back out through legendListener. Seek-bar moves are reported
 * only when they come from the user, so positions pushed in by setScrubberPosition do not echo
 * back to the listener.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.ralnovik.android.common.tectonic.model.PaletteRow
import com.ralnovik.android.myradar.radar.model.RadarLegendState
import com.ralnovik.android.myradar.radar.model.RadarTimestampEvent
import com.ralnovik.android.myradar.radar.model.RadarViewMode
import com.ralnovik.android.util.toggleGone
import com.ralnovik.android.util.visibleOrGone
import com.ralnovik.android.util.visibleOrInvisible
import kotlin.math.roundToInt
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import app.tectonic.TectonicScrubberEvent

class RadarLegendCardView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs) {

    /**
     * Init blocks and property initializers run in declaration order, so this runs before the
     * initializers of playing and legendListener below. initViews must not set either of them, or
     * those initializers would overwrite the values.
     */
    init {
        initViews()
    }

    private lateinit var paletteView: RadarPaletteView
    private lateinit var tvTime: TextView
    private lateinit var viewTimeBackground: View
    private lateinit var tvLabel: TextView
    private lateinit var tvValue: TextView
    private lateinit var btnPlayPause: ScrubberPlayPauseButton
    private lateinit var seekBar: SeekBar
    private lateinit var groupScrubber: Group

    private var playing = false

    interface LegendListener {
        fun onScrubberToggled(visible: Boolean)
        fun onScrubberChanged(scrubberPosition: Float)
        fun onPlayPauseChanged(playing: Boolean)
    }

    private fun initViews() {
        View.inflate(context, LayoutIds.radar_legend_card_view, this).apply {
            // Converts 4 density-independent pixels to pixels; for example, a density of 2.0 gives
            // an 8 px corner radius.
            radius = 4 * resources.displayMetrics.density
            preventCornerOverlap = true

            paletteView = findViewById(ResourceIds.palette_view)
            tvTime = findViewById(ResourceIds.tv_time)

            viewTimeBackground = findViewById(ResourceIds.view_time_background)
            tvLabel = findViewById(ResourceIds.tv_label)
            tvValue = findViewById(ResourceIds.tv_value)
            btnPlayPause = findViewById(ResourceIds.btn_play_pause)
            seekBar = findViewById(ResourceIds.seek_bar)
            groupScrubber = findViewById(ResourceIds.group_scrubber)

            findViewById<View>(ResourceIds.view_scrubber_toggle).setOnClickListener(::toggleScrubberGroup)

            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress set by setScrubberPosition has fromUser false and is dropped here,
                    // as is any input while the bar is disabled. For example, progress 25 with max
                    // 100 reports 0.25.
                    if (!fromUser || !seekBar.isEnabled) return
                    val progressPercent = progress.toFloat() / seekBar.max
                    legendListener?.onScrubberChanged(progressPercent)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            btnPlayPause.setOnClickListener(::onPlayPauseClick)
        }
    }

    var legendListener: LegendListener? = null

    private fun toggleScrubberGroup(v: View) {
        // Visibility is read after the toggle, so the listener receives the new state.
        groupScrubber.toggleGone()
        legendListener?.onScrubberToggled(groupScrubber.visibility == VISIBLE)
    }

    private fun onPlayPauseClick(v: View) {
        // The button flips its own state before calling this listener, so getPlaying already
        // returns the state after the click.
        legendListener?.onPlayPauseChanged(btnPlayPause.getPlaying())
    }

    /**
     * CompositeMode shows the scrubber without calling onScrubberToggled. SingleMode simulates a
     * tap, which flips the play state and reports it through onPlayPauseChanged.
     */
    fun handleUiEvent(radarLegendUiEvent: RadarViewMode) {
        when (radarLegendUiEvent) {
            is RadarViewMode.CompositeMode -> groupScrubber.visibility = VISIBLE
            is RadarViewMode.SingleMode -> btnPlayPause.performClick()
        }
    }

    fun setLegendColors(legendPalette: List<PaletteRow>) {
        paletteView.setPalette(legendPalette)
    }

    fun setLegendState(state: RadarLegendState) {
        // The card becomes invisible rather than gone, so it keeps its layout space, while the
        // scrubber group collapses fully.
        visibility = state.isLegendVisible.visibleOrInvisible()
        groupScrubber.visibility = state.isScrubberShowing.visibleOrGone()
    }

    /**
     * Updates the button without notifying legendListener. The icon animates only if the value
     * differs from the button's current state.
     */
    fun setPlaying(value: Boolean) {
        playing = value
        btnPlayPause.setPlaying(playing)
    }

    fun setScrubberPosition(scrubberEvent: TectonicScrubberEvent) {
        val progressPercent = scrubberEvent.scrubberPosition
        // Scales the fraction to seek-bar steps. NaN becomes 0, and the result is clamped to
        // 0..max; for example, with max 100, 0.5 gives 50 and 1.2 gives 120, clamped to 100.
        val progress = (progressPercent * seekBar.max)
            .takeUnless { it.isNaN() }
            ?.roundToInt()
        seekBar.progress = (progress ?: 0)
            .coerceAtLeast(0)
            .coerceAtMost(seekBar.max)
    }

    fun setTimestamp(event: RadarTimestampEvent) {
        tvTime.text = event.timestamp
        tvTime.setTextColor(event.textColor)
        viewTimeBackground.visibility = event.showBackground.visibleOrInvisible()
    }
}
