/*
 * Restores background work after a boot. On either boot-completed action it reschedules the
 * forecast worker and refreshes recommendations. When notifications are enabled and the device is
 * not an Amazon one, it also registers background location updates that are delivered to a
 * broadcast PendingIntent. Both dependencies are injected fields, so they can be read only after
 * the superclass onReceive has run.
 */
package com.ralnovik.android.myradar.app.services

import android.content.Context
import android.content.Intent
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.LocationUpdateClient
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiver
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.hasBackgroundLocation
import device.info.AppInfo
import javax.inject.Inject
import timber.log.Timber
import app.prefs2.NotificationPrefs

class BootBroadcastReceiver : Hilt_BootBroadcastReceiver() {

    @Inject
    lateinit var prefRepository: PrefRepository
    @Inject
    lateinit var locationProvider: LocationUpdateClient

    override fun onReceive(context: Context, intent: Intent) {
        // Hilt's generated base injects prefRepository and locationProvider here, so reading them
        // before this call would throw UninitializedPropertyAccessException.
        super.onReceive(context, intent)
        Timber.d("onReceive")

        val action = intent.action
        // Any other action is ignored entirely.
        if (action == Intent.ACTION_BOOT_COMPLETED || action == Intent.ACTION_LOCKED_BOOT_COMPLETED) {
            ForecastWorker.schedule(context, prefRepository, "received boot")

            val applicationContext = context.applicationContext
            // The check is guarded, so with any other Application class recommendations are simply
            // not refreshed.
            if (applicationContext is MyRadarApplication) {
                applicationContext.updateRecommendations()
            }

            // An unset preference counts as disabled.
            if (prefRepository.get(NotificationPrefs.notificationsEnabled, false) &&
                !AppInfo.isAmazonDevice(context)
            ) {
                // Request location updates via the BroadcastReceiver.
                if (context.hasBackgroundLocation) {
                    Timber.d("onReceive, start requesting location updates via broadcast receiver")
                    // Updates go to a PendingIntent, so they keep arriving after this receiver
                    // returns.
                    locationProvider.requestUpdates(
                        LocationRequestType.Background,
                        LocationBroadcastReceiver.createPendingIntent(context)
                    )
                } else {
                    Timber.e("onReceive, no background location permission, not requesting location updates")
                }
            }
        }
    }
}
