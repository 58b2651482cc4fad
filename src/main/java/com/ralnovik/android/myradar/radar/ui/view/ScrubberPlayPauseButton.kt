/*
 * Wraps an image button so that each enabled click flips a playing flag, animates the icon and
 * then calls the listener set from outside. setOnClickListener is overridden to store the caller's
 * listener and always registers onButtonClick underneath it, so the toggle works even when no
 * listener is set.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

/**
 * Play/pause toggle of the radar scrubber. Each toggle animates the icon between its play and
 * pause states.
 */
class ScrubberPlayPauseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    /**
     * Starts as true, which matches the pause icon set in init.
     */
    private var playing: Boolean = true

    val isAnimating: Boolean get() = playIcon.isRunning || pauseIcon.isRunning

    private var onClickListener : OnClickListener? = null

    private var playIcon = AnimatedVectorDrawableCompat.create(context, WidgetDrawableIds.scrubber_play)!!
    private var pauseIcon = AnimatedVectorDrawableCompat.create(context, WidgetDrawableIds.scrubber_pause)!!

    init {
        setImageDrawable(pauseIcon)
        // The no-op goes through the override below, which installs onButtonClick as the real
        // click handler.
        setOnClickListener(::ignoreClick)
        isFocusable = false
    }

    private fun onButtonClick(v: View) {
        if(!v.isEnabled) return
        setPlaying(!playing)
        onClickListener?.onClick(v)
    }

    /**
     * Runs before setPlaying stores the new value, so the drawable is chosen by the previous
     * state: leaving the playing state starts pauseIcon, and leaving the paused state starts
     * playIcon.
     */
    private fun animateIcon() {
        // A running animation is stopped so that the icon always follows the latest state.
        if(isAnimating) {
            playIcon.stop()
            pauseIcon.stop()
        }

        if(playing) {
            setImageDrawable(pauseIcon)
            pauseIcon.start()
        } else {
            setImageDrawable(playIcon)
            playIcon.start()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        onClickListener = l
        super.setOnClickListener(::onButtonClick)
    }

    private fun ignoreClick(v: View) {}

    fun setPlaying(value: Boolean) {
        // Equal values skip the animation, so repeated calls with the same state do not restart
        // the icon. No listener is notified here.
        if(value != playing) {
            animateIcon()
        }
        playing = value
    }

    fun getPlaying() = playing
}
