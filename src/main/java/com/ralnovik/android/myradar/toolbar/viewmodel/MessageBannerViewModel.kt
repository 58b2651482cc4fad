/*
 * Drives one on-screen message banner from remote messages, connectivity status and two
 * preferences. Each source either adds a banner to the pending queue or removes it, and
 * `removeBanner` also hides it when it is the one showing. A polling loop started in init takes
 * the head of the queue only while the state is Hidden, posts it, and then waits ten seconds.
 * `dismissBanner` and `removeBanner` set the state back to Hidden, which lets the loop advance.
 * `showBanner` skips the queue entirely.
 */
package com.ralnovik.android.myradar.toolbar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.toolbar.model.MessageBanner
import com.ralnovik.android.myradar.messaging.RemoteMessageModule
import com.ralnovik.android.myradar.messaging.viewmodel.ConnectivityAlertModule
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger
import app.tectonic.RadarType
import app.prefs2.WeatherLayerPrefs

class MessageBannerViewModel(
    private val remoteMessageModule: RemoteMessageModule,
    private val connectivityAlertModule: ConnectivityAlertModule,
    private val prefRepository: PrefRepository
) : ViewModel() {

    /**
     * FIFO of banners waiting to be shown. The collectors add to and remove from it, and the loop
     * takes from its head.
     */
    private val pendingBanners = ArrayDeque<MessageBanner>()
    private val _bannerState: MutableLiveData<MessageBanner> = MutableLiveData(MessageBanner.Hidden)
    val bannerState: LiveData<MessageBanner>
        get() = _bannerState

    init {
        // Event loop to show queued banners one at a time
        viewModelScope.launch {
            delay(500)
            while (true) {
                // postValue is asynchronous, so a value posted a moment ago may not be read here
                // yet. The 500 ms re-check covers that gap.
                val value = bannerState.value

                if (value is MessageBanner.Hidden) {
                    val nextBanner = pendingBanners.removeFirstOrNull()
                    if (nextBanner != null) {
                        Logger.log("About to show banner: $nextBanner")
                        _bannerState.postValue(nextBanner)
                        // Holds for ten seconds even if the banner is dismissed sooner. After that
                        // the banner stays until it is dismissed or removed, because the loop only
                        // advances on Hidden.
                        delay(10000)
                    }
                }
                delay(500)
            }
        }

        // Inbound remote messages
        viewModelScope.launch { remoteMessageModule.getMessages().collect { queueBanner(it) } }

        // Explicitly observe changes to network status, show banner if error
        viewModelScope.launch {
            do  {
                // Suspends until the module sends the next status. True queues the error banner,
                // and false clears it from the queue and the screen.
                val isNetworkError = connectivityAlertModule.stateChannel.receive()
                Logger.log("Got network status change: $isNetworkError")
                if (isNetworkError) queueBanner(MessageBanner.NetworkError)
                else removeBanner(MessageBanner.NetworkError)
            } while (true)
        }

        // Remove tutorial banner if user has selected a base station
        viewModelScope.launch {
            // Each change event is mapped to the currently stored station id, defaulting to "".
            // Any non-blank id clears the tutorial banner.
            prefRepository
                .getValueChangeFlowForPrefKey(PrefKeys.weatherAnimationPerStationStationId)
                .map { prefRepository.get(PrefKeys.weatherAnimationPerStationStationId, "") }
                .collect { selectedStation ->
                    if (!selectedStation.isNullOrBlank()) removeBanner(MessageBanner.PerStationInfo)
                }
        }

        // Show tutorial if per-station selected, radar enabled and no station selected
        viewModelScope.launch {
            prefRepository
                .getValueChangeFlowForPrefKey(WeatherLayerPrefs.weatherAnimType)
                .map {
                    // Falls back to the preference screen's default code, cast to Int, when no
                    // animation type is stored.
                    RadarType.fromCode(
                        prefRepository.get(
                            WeatherLayerPrefs.weatherAnimType,
                            WeatherLayersPreferencesFragment.defaultValues[WeatherLayerPrefs.weatherAnimType] as Int
                        )
                    )
                }
                .collect {
                    if (it is RadarType.PerStation) {
                        val selectedStation = prefRepository.get(
                            PrefKeys.weatherAnimationPerStationStationId, ""
                        )
                        // Needs both an empty station id and radar enabled. For example,
                        // PerStation with "" and radarEnabled false neither shows nor removes the
                        // tutorial.
                        if (selectedStation.isNullOrEmpty() && prefRepository.get(
                                WeatherLayerPrefs.radarEnabled, false
                            )
                        ) {
                            Logger.log("Showing per-station tutorial for first-use")
                            // Shown immediately, replacing whatever banner is current rather than
                            // waiting in the queue.
                            showBanner(MessageBanner.PerStationInfo)
                        }
                    } else removeBanner(MessageBanner.PerStationInfo)
                }
        }
    }

    /**
     * Dismiss the active banner
     */
    fun dismissBanner() {
        val bannerState = _bannerState.value
        Logger.log("Dismissing banner: $bannerState")

        // Inform the connectivity module of the dismissal
        if (bannerState is MessageBanner.NetworkError) connectivityAlertModule.onDismissed()

        _bannerState.postValue(MessageBanner.Hidden)
    }

    /**
     * Check for new remote messages
     */
    fun refreshMessages() {
        remoteMessageModule.checkForMessages()
    }

    /**
     * Add a message to banner queue
     *
     * @param message message to queue
     */
    private fun queueBanner(message: MessageBanner) {
        Logger.log("Queueing banner: $message")
        // Removing first keeps at most one copy in the queue and moves a repeated message to the
        // tail. If that message is currently displayed, it is hidden as well.
        removeBanner(message)
        pendingBanners.add(message)
    }

    /**
     * Remove a message from banner queue
     *
     * @param message message to be removed
     */
    private fun removeBanner(message: MessageBanner) {
        pendingBanners.remove(message)
        Logger.log("Removing banner: $message")

        // Compares with MessageBanner equality, so only the banner on screen is hidden.
        if (_bannerState.value == message) {
            _bannerState.postValue(MessageBanner.Hidden)
        }
    }

    /**
     * Immediately shows the provided message
     *
     * @param banner message to be shown
     */
    fun showBanner(banner: MessageBanner) {
        // Both posts are pending together, and LiveData dispatches only the latest pending
        // postValue. Observers may therefore receive just the new banner.
        _bannerState.postValue(MessageBanner.Hidden)
        _bannerState.postValue(banner)
    }
}
