/*
 * Builds a compound view that inflates a slider, a timeline track, five text labels and five
 * guidelines into itself, then places those guidelines from the track's measured size. Callers
 * configure the slider through setSlider and set label text through setTickMarks. setTickMarks
 * either positions the guidelines at once, if the track already has a settled layout, or defers
 * that work to a one-shot layout listener on the track. Both paths use the same arithmetic: the
 * track's width minus its height is split into 26 equal slots, and half the height is used as an
 * end-cap radius.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.historicalradar.ui.view.RadarTimelineTrackView
import com.google.android.material.slider.Slider

class HistoricalSelectSliderView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val slider: Slider

    private val timelineTrack: RadarTimelineTrackView

    private val startDayLabel: TextView

    private val sixAmLabel: TextView

    private val twelvePmLabel: TextView

    private val sixPmLabel: TextView

    private val endDayLabel: TextView

    private val firstGuideline: Guideline

    private val eightGuideline: Guideline

    private val twelveGuideline: Guideline

    private val sixGuideline: Guideline

    private val lastGuideline: Guideline

    init {
        // Passing this as the root attaches the inflated children to this layout, so the run
        // block's findViewById calls search this view's own children; every val must be assigned
        // here because none has a default.
        inflate(getContext(), LayoutIds.historicalSelectSlider, this).run {
            slider = findViewById(ResourceIds.slider)
            timelineTrack = findViewById(ResourceIds.timelineTrack)
            startDayLabel = findViewById(ResourceIds.startDayLabel)
            sixAmLabel = findViewById(ResourceIds.sixAmLabel)
            twelvePmLabel = findViewById(ResourceIds.twelvePmLabel)
            sixPmLabel = findViewById(ResourceIds.sixPmLabel)
            endDayLabel = findViewById(ResourceIds.endDayLabel)
            firstGuideline = findViewById(ResourceIds.firstGuideline)
            eightGuideline = findViewById(ResourceIds.eightGuideline)
            twelveGuideline = findViewById(ResourceIds.twelveGuideline)
            sixGuideline = findViewById(ResourceIds.sixGuideline)
            lastGuideline = findViewById(ResourceIds.lastGuideline)
        }
    }

    /**
     * Runs the caller's block with the slider as receiver, so callers can set values, ranges or
     * listeners without the slider itself being exposed.
     */
    fun setSlider(block: Slider.() -> Unit) {
        block(slider)
    }

    /**
     * Label text is applied at once, but guideline placement depends on the track's size. If the
     * track has not been measured yet, placement waits for the track's next layout pass.
     */
    fun setTickMarks(
        startDayTickMark: String,
        sixAmTickMark: String,
        twelvePmTickMark: String,
        sixPmTickMark: String,
        endDayTickMark: String
    ) {
        startDayLabel.text = startDayTickMark
        sixAmLabel.text = sixAmTickMark
        twelvePmLabel.text = twelvePmTickMark
        sixPmLabel.text = sixPmTickMark
        endDayLabel.text = endDayTickMark

        // Guidelines are placed from the track's measured size, so wait for its layout if needed
        timelineTrack.run {
            // A view that has been laid out but still has a pending layout request may hold stale
            // width and height, so that case also takes the deferred path.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                // Integer division truncates. Worked example: width 560 and height 40 give
                // spaceWidth (560-40)/26 = 20 and trackRadius 20.
                val spaceWidth = (width - height) / 26
                val trackRadius = height / 2
                firstGuideline.run {
                    // Assigning layoutParams back, rather than only mutating it, makes the view
                    // request a new layout. The cast assumes each guideline sits in a
                    // ConstraintLayout.
                    layoutParams = (layoutParams as LayoutParams).apply {
                        // With the example numbers, the first guideline is 40 px plus the track's
                        // start margin from the start edge.
                        guideBegin = 2 * spaceWidth +
                                timelineTrack.marginStart
                    }
                }

                lastGuideline.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        // This evaluates left to right as (3*20)/2 = 30, so the example puts the
                        // last guideline 30 px plus the end margin from the end edge.
                        guideEnd = 3 * trackRadius / 2 +
                                timelineTrack.marginEnd
                    }
                }

                eightGuideline.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        // Offsets from the start edge count slots after one radius. In the example
                        // this gives 8*20+20 = 180 px plus the start margin.
                        guideBegin = 8 * spaceWidth +
                                trackRadius +
                                timelineTrack.marginStart
                    }
                }

                sixGuideline.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        // Offsets from the end edge also count slots inside the end cap. In the
                        // example this gives 6*20+20 = 140 px from the end.
                        guideEnd = 6 * spaceWidth +
                                trackRadius +
                                timelineTrack.marginEnd
                    }
                }

                twelveGuideline.run {
                    layoutParams = (layoutParams as LayoutParams).apply {
                        // This uses the same end-relative scheme with twelve slots: 12*20+20 = 260
                        // px from the end in the example.
                        guideEnd = 12 * spaceWidth +
                                trackRadius +
                                timelineTrack.marginEnd
                    }
                }
            } else {
                // Listens on the track itself, so the callback receives the track as v, with its
                // new size.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first keeps it to a single run, so later
                        // relayouts, including the ones caused by the guideline changes below, do
                        // not recompute the positions again.
                        v.removeOnLayoutChangeListener(this)

                        val spaceWidth = (v.width - v.height) / 26
                        val trackRadius = v.height / 2
                        firstGuideline.run {
                            layoutParams = (layoutParams as LayoutParams).apply {
                                guideBegin = 2 * spaceWidth +
                                        v.marginStart
                            }
                        }

                        lastGuideline.run {
                            layoutParams = (layoutParams as LayoutParams).apply {
                                guideEnd = 3 * trackRadius / 2 +
                                        v.marginEnd
                            }
                        }

                        eightGuideline.run {
                            layoutParams = (layoutParams as LayoutParams).apply {
                                guideBegin = 8 * spaceWidth +
                                        trackRadius +
                                        v.marginStart
                            }
                        }

                        sixGuideline.run {
                            layoutParams = (layoutParams as LayoutParams).apply {
                                guideEnd = 6 * spaceWidth +
                                        trackRadius +
                                        v.marginEnd
                            }
                        }

                        twelveGuideline.run {
                            layoutParams = (layoutParams as LayoutParams).apply {
                                guideEnd = 12 * spaceWidth +
                                        trackRadius +
                                        v.marginEnd
                            }
                        }
                    }
                })
            }
        }
    }
}
