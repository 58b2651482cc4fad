/*
 * Turns the eclipse layer on automatically, once, when the app is resumed between eclipseStart and
 * eclipseMaximum. A coroutine tied to the lifecycle owner checks the window on every resume. The
 * check writes the eclipse status preference and a separate "has been activated" flag. That flag
 * keeps the layer from being switched on again after the user turns it off.
 */
package com.ralnovik.android.myradar.eclipse

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory
import com.ralnovik.android.tectonic.PrefKeys
import java.time.Instant
import kotlinx.coroutines.launch
import logging.Logger

class EclipseModule(
    private val lifecycleOwner: LifecycleOwner,
    private val prefRepository: PrefRepository
) {

    companion object {
        /**
         * This flag is persisted and never reset here, so auto-activation happens at most once per
         * install.
         */
        val activatedKey = PrefKeyFactory.booleanKey("eclipse_layer_has_been_activated")

        val eclipseStart = Instant.ofEpochMilli(1712480400000)
        val eclipseMaximum = Instant.ofEpochMilli(1712606040000)
        val eclipseEnd = Instant.ofEpochMilli(1712649240000)
    }

    init {
        // On every resume, turn the eclipse layer on once if inside the activation window
        lifecycleOwner.lifecycleScope.launch {
            // The block runs again each time the owner reaches RESUMED and is cancelled when it
            // leaves that state.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                Logger.debug("checking eclipse layer activation")
                if (isInActivationWindow()) {
                    Logger.info("activating eclipse layer")
                    prefRepository.put(PrefKeys.eclipseStatus, true)
                    // The flag is set only after the status write, and it makes
                    // isInActivationWindow false on every later resume.
                    setLayerActivated(true)
                }
            }
        }
    }

    fun isLayerActivated() = prefRepository.get(activatedKey, false)

    fun isBeforeEclipseEnd() = Instant.now().isBefore(eclipseEnd)

    /**
     * Both comparisons are strict, so exactly eclipseStart or eclipseMaximum is outside the
     * window; eclipseEnd plays no part here.
     */
    private fun isInActivationWindow() =
        Instant.now().isAfter(eclipseStart) && Instant.now().isBefore(eclipseMaximum)
                && !isLayerActivated()

    private fun setLayerActivated(isActivated: Boolean) =
        prefRepository.put(activatedKey, isActivated)
}
