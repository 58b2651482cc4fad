/*
 * Turns one stored preference flag into the animation's play state: pausing writes true, resuming
 * writes false, and isAnimating reports the inverse.
 */
package com.ralnovik.android.common.auto.presenter

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import logging.Logger

class AnimationPauser(private val prefRepository: PrefRepository) {
    /**
     * An unset flag reads as false, so the animation counts as running until pauseAnimation has
     * been called.
     */
    fun isAnimating(): Boolean {
        // The stored flag is true while the animation is paused
        return !prefRepository.get(PrefKeys.weatherAnimationScrubberStatus, false)
    }

    fun pauseAnimation() {
        Logger.log("Pausing animation")
        prefRepository.put(PrefKeys.weatherAnimationScrubberStatus, true)
    }

    fun resumeAnimation() {
        Logger.log("Resuming animation")
        prefRepository.put(PrefKeys.weatherAnimationScrubberStatus, false)
    }
}
