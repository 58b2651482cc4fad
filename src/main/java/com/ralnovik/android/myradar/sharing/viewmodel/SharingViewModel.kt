/*
 * Decides from stored radar preferences whether sharing is allowed, and runs screenshot and
 * animation captures through the map's event flow. Progress, readiness and failure go out as
 * SharingEvent values in one LiveData, which observers read through getState. Each capture
 * launches a coroutine that listens to the map's events before the map is asked to render.
 * clearCaptureState sets the state to null, and a screenshot result that arrives after that is
 * dropped.
 */
package com.ralnovik.android.myradar.sharing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarAnimationEvent
import app.tectonic.RadarType
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.sharing.ShareHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import logging.Logger
import com.ralnovik.android.myradar.sharing.SharingEvent

class SharingViewModel(
    private val prefRepository: PrefRepository,
    private val tectonicMap: TectonicMapInterface,
    private val shareHelper: ShareHelper
) : ViewModel() {
    /**
     * Null means no capture is in progress or the last one was cleared; the screenshot coroutine
     * checks for this.
     */
    private val captureState = MutableLiveData<SharingEvent?>()

    fun isSharingAllowed(hasRadarStationBeenActivated: Boolean): Boolean {
        // The fallback comes from the fragment's defaultValues map, and the cast fails if that map
        // has no Boolean for this key.
        val isRadarEnabled = prefRepository.get(
            WeatherLayerPrefs.radarEnabled,
            WeatherLayersPreferencesFragment.defaultValues[WeatherLayerPrefs.radarEnabled] as Boolean
        )

        if (!isRadarEnabled) {
            // if the radar isn't enabled, then we just disallow sharing
            return false
        }

        val rawRadarAnimationType = prefRepository.get(
            WeatherLayerPrefs.weatherAnimType,
            WeatherLayersPreferencesFragment.defaultValues[WeatherLayerPrefs.weatherAnimType] as Int
        )
        // Only PerStation depends on the caller's flag; every other radar type allows sharing once
        // radar is enabled.
        val radarType = RadarType.fromCode(rawRadarAnimationType)

        return when (radarType) {
            // if the map is configured to show station specific radar, we only allow sharing if the
            // user has explicitly activated a radar station
            RadarType.PerStation -> hasRadarStationBeenActivated
            else -> true
        }
    }

    fun captureAnimation() {
        Logger.debug("captureAnimation")
        this.viewModelScope.launch {
            // Collection goes on until a completion or unexpected event cancels this job.
            tectonicMap.mapEventsFlow.collect {
                when (it) {
                    is RadarAnimationEvent.FrameRange -> {
                        // The pair is read as done and total frames, so frame 15 of 60 gives 25
                        // percent.
                        val progress = ((it.first.toFloat() / it.second.toFloat()) * 100).toInt()
                        captureState.postValue(SharingEvent.Progress(progress))
                    }
                    is RadarAnimationEvent.AnimationRenderComplete -> {
                        val shareIntent = shareHelper.createLastVideoShareIntent()
                        if (shareIntent == null) {
                            Logger.warn("Null intent returned from animation capture")
                            captureState.postValue(SharingEvent.Error)
                        } else {
                            captureState.postValue(SharingEvent.Ready(shareIntent))
                        }
                        // Cancelling the coroutine's own job stops the collection, so later map
                        // events cannot post more states for this capture.
                        coroutineContext.job.cancel()
                    }
                    else -> {
                        Logger.warn("Wrong type in flow: $it")
                        captureState.postValue(SharingEvent.Error)
                        coroutineContext.job.cancel()
                    }
                }
            }
        }

        // Loading is posted after the collector is launched, and before the video path is stored
        // and a redraw starts the render.
        captureState.postValue(SharingEvent.Loading)
        shareHelper.storeVideoFilePath()
        tectonicMap.requestRedraw()
    }

    fun captureScreenshot() {
        Logger.debug("captureScreenshot")
        this.viewModelScope.launch {
            // Only the first map event is taken, and it is treated as this capture's result.
            val next = tectonicMap.mapEventsFlow.first()
            // If the state was cleared while waiting, the result is dropped and nothing is posted.
            if (captureState.value == null) return@launch

            // Any first event other than FrameRendered counts as a failed screenshot.
            if (next !is RadarAnimationEvent.FrameRendered) {
                Logger.warn("Wrong type in flow: $next")
                captureState.postValue(SharingEvent.Error)
                return@launch
            }

            val shareIntent = shareHelper.processScreenshot(next.bitmap, next.timestamp)
            if (shareIntent == null) {
                Logger.warn("Null intent returned from screenshot capture")
                captureState.postValue(SharingEvent.Error)
            } else {
                captureState.postValue(SharingEvent.Ready(shareIntent))
            }
        }
        this.viewModelScope.launch {
            captureState.postValue(SharingEvent.Loading)
            // The snapshot is requested one second after Loading is posted.
            delay(1_000)
            tectonicMap.requestSnapshot()
        }
    }

    fun clearCaptureState() {
        captureState.postValue(null)
    }

    fun getState(): LiveData<SharingEvent?> = captureState
}
