/*
 * Drives a map toolbar's UI state through LiveData: which buttons are shown, a timed
 * location-button state, the last pressed button, whether the toolbar is hidden and whether an
 * overlay is visible. Presses enter through buttonPressed, which logs an analytics event and then
 * either starts the timed location cycle or forwards the press to the slide-in repository. From
 * construction on, pane and window-size flows from that repository feed updateFromSlideIn, which
 * sets the hidden and overlay values. A separate polling loop reports whether a live broadcast
 * exists.
 */
package com.ralnovik.android.myradar.toolbar.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.analytics.model.ToolbarButtonEvent
import com.ralnovik.android.myradar.photos.PhotoLaunchModule
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.myradar.slidein.SlideInState
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton

import device.info.AppInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.api.BroadcastApi

import logging.Logger

import org.json.JSONObject

import state.ToolbarButtonState

class ToolbarViewModel(
    context: Context,
    private val analytics: Analytics,
    private val liveVideoApi: BroadcastApi,
    private val slideInRepository: SlideInRepository
) : ViewModel() {
    /**
     * Set only in the else branch of buttonPressed, so a location press that starts the timed
     * cycle is never emitted here.
     */
    private val buttonPressedLiveData = MutableLiveData<ToolbarButton>()
    private val pagesLiveData = MutableLiveData<Map<ToolbarButton, Boolean>>()
    /**
     * Starts Idle, and only Idle lets a location press start the Pending -> Active cycle.
     */
    private val toolbarStateLiveData = MutableLiveData<ToolbarButtonState>(ToolbarButtonState.Idle)
    /**
     * Starts hidden until the first slide-in emission decides otherwise.
     */
    private val toolbarHiddenLiveData = MutableLiveData(true)
    private val overlayVisibleLiveData = MutableLiveData(false)

    /**
     * updateFromSlideIn posts on every emission, so repeated equal values are collapsed and
     * observers see only changes.
     */
    private val overlayVisible =
        overlayVisibleLiveData.distinctUntilChanged()

    /**
     * Computed once, on first read, which happens during init through updateButtons.
     */
    val canTakePictures: Boolean by lazy {
        AppInfo.hasCamera(context) && PhotoLaunchModule.canCapturePhotos(context)
    }

    private var hasLiveVideo = false

    /**
     * Both collectors run until the ViewModel is cleared; the size collector reuses the
     * repository's current pane, so a resize alone re-evaluates visibility.
     */
    init {
        updateButtons()

        viewModelScope.launch {
            slideInRepository.paneFlow.collect { pane ->
                updateFromSlideIn(pane, pane.windowFormFactor)
            }
        }

        viewModelScope.launch {
            slideInRepository.windowSizeFlow.collect { size ->
                updateFromSlideIn(slideInRepository.pane, size)
            }
        }
    }

    val pages: LiveData<Map<ToolbarButton, Boolean>> get() = pagesLiveData

    private var buttonJob: Job? = null

    fun buttonPressed(button: ToolbarButton) {
        // Any earlier location cycle is stopped first, so its timers cannot overwrite the state
        // this press sets.
        buttonJob?.cancel()

        analytics.logEvent(ToolbarButtonEvent.MainButtonEvent(button))

        // Example: LOCATION pressed while Idle goes Pending, Active after 3 s, then Idle after
        // another 4 s, 7 s in all; LOCATION pressed while Pending or Active takes the else branch,
        // resetting to Idle and emitting the press.
        if (button == ToolbarButton.LOCATION && toolbarStateLiveData.value == ToolbarButtonState.Idle) {
            toolbarStateLiveData.postValue(ToolbarButtonState.Pending)

            // Location button cycles Pending -> Active -> Idle unless another press interrupts it
            buttonJob = viewModelScope.launch {
                delay(3000)

                // Each check ends the cycle early if the state is no longer the one this job set.
                if (toolbarStateLiveData.value != ToolbarButtonState.Pending) return@launch

                toolbarStateLiveData.postValue(ToolbarButtonState.Active)
                delay(4000)

                if (toolbarStateLiveData.value != ToolbarButtonState.Active) return@launch

                toolbarStateLiveData.postValue(ToolbarButtonState.Idle)
            }
        } else {
            toolbarStateLiveData.postValue(ToolbarButtonState.Idle)
            buttonPressedLiveData.postValue(button)

            // Only these three buttons reach the repository; every other button is only emitted
            // through buttonPressedLiveData.
            viewModelScope.launch {
                when (button) {
                    ToolbarButton.MAP_TYPES -> slideInRepository.onMapTypesTapped()
                    ToolbarButton.WEATHER_LAYERS -> slideInRepository.onWeatherLayersTapped()
                    ToolbarButton.SETTINGS -> slideInRepository.onSettingsTapped()
                    else -> { }
                }
            }
        }
    }

    /**
     * Each call starts its own endless loop in viewModelScope and returns a new LiveData, so two
     * calls poll twice; loops end when the ViewModel is cleared.
     */
    fun fetchLiveVideoStatePeriodically(intervalMillis: Long): LiveData<Boolean> {
        val liveVideoStateLiveData = MutableLiveData<Boolean>()

        viewModelScope.launch {
            while (true) {
                // A live stream is available when the response body contains a "broadcast" entry
                val hasStreamingVideo = withContext(Dispatchers.IO) {
                    var hasBroadcast = false
                    try {
                        val body = liveVideoApi.fetchBroadcast().body()
                        if (body != null) {
                            hasBroadcast = JSONObject(body).has("broadcast")
                        }
                    } catch (e: Throwable) {
                        // Any failure of the request or the JSON parse is logged and reported as
                        // no broadcast.
                        Logger.d(e)
                    }
                    hasBroadcast
                }
                hasLiveVideo = hasStreamingVideo
                liveVideoStateLiveData.postValue(hasStreamingVideo)
                delay(intervalMillis)
            }
        }

        return liveVideoStateLiveData
    }

    fun toolbarState(): LiveData<ToolbarButtonState> = toolbarStateLiveData
    fun buttonPressedLive(): LiveData<ToolbarButton> = buttonPressedLiveData
    fun overlayVisibleLive(): LiveData<Boolean> = overlayVisible
    /**
     * Each call wraps the source in a new distinct-until-changed LiveData.
     */
    fun toolbarHiddenLive(): LiveData<Boolean> = toolbarHiddenLiveData.distinctUntilChanged()

    /**
     * Example: phone landscape shows the toolbar and leaves the overlay as it was; a tablet with
     * no panes showing, where the pane cannot slide aside, hides the toolbar and shows the
     * overlay.
     */
    fun updateFromSlideIn(currentSlideInEvent: SlideInState, windowFormFactor: WindowFormFactor) {
        val shouldShowToolbar = windowFormFactor.isPhoneLandscape() ||
            currentSlideInEvent.canSlideAside()
        toolbarHiddenLiveData.postValue(!shouldShowToolbar)

        if (shouldShowToolbar) return

        val shouldShowOverlay = windowFormFactor is WindowFormFactor.Tablet && (
            currentSlideInEvent is SlideInState.NoPanesShowing ||
                currentSlideInEvent.hasCollapsedPane()
            )
        overlayVisibleLiveData.postValue(shouldShowOverlay)
    }

    private var sharingHidden = false
    fun hideSharingButton() {
        sharingHidden = true; updateButtons()
    }
    fun showSharingButton() {
        sharingHidden = false; updateButtons()
    }

    /**
     * Rebuilds the whole map each time: every entry is true except CAMERA, which follows
     * canTakePictures, and SHARING, which follows the sharing flag.
     */
    internal fun updateButtons() {
        pagesLiveData.postValue(
            mapOf(
                ToolbarButton.LOCATION to true,
                ToolbarButton.WEATHER_LAYERS to true,
                ToolbarButton.MAP_TYPES to true,
                ToolbarButton.VIDEO to true,
                ToolbarButton.CAMERA to canTakePictures,
                ToolbarButton.SHARING to !sharingHidden,
                ToolbarButton.SETTINGS to true,
            )
        )
    }
}
