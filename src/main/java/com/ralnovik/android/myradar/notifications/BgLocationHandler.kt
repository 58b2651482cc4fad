/*
 * Keeps background location updates in line with the notifications-enabled preference. Each time
 * that preference changes, it either registers background updates that go to
 * LocationBroadcastReceiver's pending intent or removes them. It collects changes only while the
 * process lifecycle is at least STARTED.
 */
package com.ralnovik.android.myradar.notifications

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.prefs2.NotificationPrefs
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.LocationUpdateClient
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.hasBackgroundLocation
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The purpose of this handler is to observe the pref changes,
 * and start or stop background updates according to the notification enabled settings
 */
class BgLocationHandler(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val locationProvider: LocationUpdateClient,
) {

    init {
        Logger.d("init")

        ProcessLifecycleOwner.get().apply {
            lifecycleScope.launch {
                // repeatOnLifecycle cancels the collection when the process goes below STARTED and
                // starts it again on return, so changes made in between are not acted on until
                // then.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectPrefChanges()
                }
            }
        }
    }

    private suspend fun collectPrefChanges() {
        prefRepository.getValueChangeFlowForPrefKey(NotificationPrefs.notificationsEnabled)
            .collect {
                Logger.d("Got notification pref change")

                // The decision reads the stored value again instead of using the emitted one. It
                // also needs background location permission, and without it updates are removed
                // even when notifications are on.
                if (isNotificationEnabled() && context.hasBackgroundLocation) {
                    Logger.d("Starting location updates in bg")
                    locationProvider.requestUpdates(
                        LocationRequestType.Background,
                        LocationBroadcastReceiver.createPendingIntent(context)
                    )
                } else {
                    Logger.d("Stopping location updates in bg")
                    locationProvider.removeUpdates(
                        LocationBroadcastReceiver.createPendingIntent(context)
                    )
                }
            }
    }

    /**
     * An unset preference counts as disabled.
     */
    private fun isNotificationEnabled() =
        prefRepository.get(NotificationPrefs.notificationsEnabled, false)

}
