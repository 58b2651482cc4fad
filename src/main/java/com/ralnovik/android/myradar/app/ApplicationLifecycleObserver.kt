/*
 * Reacts to process lifecycle events: it starts Aa event observation on create and rechecks the
 * photo-sharing account on every start. onStart blanks the stored user photo URL, runs the account
 * check, then restarts a main-scope collector that reruns the check whenever the photos-enabled
 * pref emits. The check launches its network-style calls on the background scope. A pending
 * registration queries activation status, while a fully activated account queries auth status and
 * then stores the user photo URL.
 */
package com.ralnovik.android.myradar.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.myradar.car.AaEventsMediatorObserver
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.prefs2.WeatherLayerPrefs
import logging.Logger

class ApplicationLifecycleObserver(
    private val prefRepository: PrefRepository,
    private val coroutineScope: CoroutineScope,
    private val mainCoroutineScope: CoroutineScope,
    private val photoDataSource: PhotoDataSource,
    private val aaEventsMediatorObserver: AaEventsMediatorObserver
) : DefaultLifecycleObserver {

    /**
     * Only logs when photo sharing is off. Registration pending is tested before full activation,
     * so if both flags hold, only the activation status is queried.
     */
    private fun checkUserAccountState(dataSource: PhotoDataSource) {
        if (dataSource.isPhotoSharingEnabled) {
            Logger.debug("checkUserAccountState")
            if (dataSource.isRegistrationPending) {
                coroutineScope.launch {
                    val state = dataSource.checkActivationStatus()
                    Logger.debug("checkUserAccountState -> registration status: $state")
                }
            } else if (dataSource.isFullyActivated) {
                coroutineScope.launch {
                    val state = dataSource.checkAuthStatus()
                    // Runs only after checkAuthStatus returns, and is the one place in this class
                    // that refills the URL onStart blanks.
                    prefRepository.put(PrefKeys.weatherPhotosUserUrl, dataSource.userPhotoUrl)
                    Logger.debug("checkUserAccountState -> account state: $state")
                }
            }
        } else {
            Logger.debug("checkUserAccountState -> photo layers disabled")
        }
    }

    /**
     * Kept so a later onStart can cancel the previous collector; without the cancel each start
     * would add another collector and each pref change would run the check once more per start.
     */
    private var photoLayerObserverJob: Job? = null

    private fun startObservingPhotoLayerEnabledState() {
        photoLayerObserverJob?.cancel()
        photoLayerObserverJob = mainCoroutineScope.launch {
            // Every emission reruns the whole check, whatever value it carries.
            prefRepository.getValueChangeFlowForPrefKey(WeatherLayerPrefs.photosEnabled).collect {
                checkUserAccountState(photoDataSource)
            }
        }
    }

    /**
     * ProcessLifecycleOwner dispatches onCreate once per process, so Aa event observation is
     * started once.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Logger.debug("onCreate")
        aaEventsMediatorObserver.startObservingAaEvents()
    }

    override fun onStart(owner: LifecycleOwner) {
        Logger.debug("onStart")
        // Cleared on every start; refilled once the account state has been checked
        prefRepository.put(PrefKeys.weatherPhotosUserUrl, "")
        // The direct call covers this start; the collector started next covers later changes to
        // the photos-enabled pref.
        checkUserAccountState(photoDataSource)
        startObservingPhotoLayerEnabledState()
    }
}
