package com.ralnovik.android.myradar.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import timber.log.Timber

/**
 * The "don't show again" action of the battery-optimisation notification: records the choice,
 * which ForecastWorker reads, and removes the notification. Toggling the Quick-Look setting
 * clears the choice again.
 */
class DoNotDisplayIgnoreBatteryOptimizationDialogReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive")
        val application = context.applicationContext as? MyRadarApplication ?: return
        application.prefRepository.putBoolean(ForecastWorker.DO_NOT_DISPLAY_BATTERY_OPTIMIZATION_NOTIF_KEY, true)
        QuickLookNotificationUpdater.cancelBatteryOptimizationNotification(context, "do not display again")
    }
}
