package com.ralnovik.android.myradar.app.services.forecast.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.widget.WidgetUpdater
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Fetches the forecast for the device location, stores it for the widgets, redraws the widgets
 * and updates the Quick-Look notification. Runs periodically while a widget is placed or the
 * Quick-Look notification is on, and once on demand (settings change, permission flow).
 */
class ForecastWorker(
    context: Context,
    params: WorkerParameters,
    private val forecastDataSource: ForecastDataSource,
    private val locationProvider: MyRadarLocationProvider,
    private val prefRepository: PrefRepository,
    private val json: Json,
    private val widgetUpdater: WidgetUpdater
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        Timber.d("doWork, reason: %s", inputData.getString(KEY_REASON))

        // The last stored location stands in when no fresh fix arrives (no permission, services off).
        val location = locationProvider.requestSingleLocationUpdateWithTimeout(LocationRequestType.Background)
            .getOrNull() ?: locationProvider.storedLocation

        val forecast = location?.let {
            runCatching { forecastDataSource.fetchForecast(it) }
                .onFailure { e -> Timber.e(e, "forecast fetch failed") }
                .getOrNull()
        }

        if (forecast != null) {
            storeForecast(prefRepository, json.encodeToString(Forecast.serializer(), forecast))
        }

        widgetUpdater.updateWidgets()
        updateQuickLookNotification(forecast)

        // A failed fetch is retried by the next periodic run, so the work itself still succeeds.
        return Result.success()
    }

    private suspend fun updateQuickLookNotification(fetched: Forecast?) {
        if (!QuickLookNotificationUpdater.isQuickLookEnabledInPrefs(prefRepository)) {
            QuickLookNotificationUpdater.cancelQuickLookNotification(applicationContext, "qln disabled in prefs")
            return
        }
        if (!applicationContext.isBatteryOptimizationIgnored() &&
            !prefRepository.getBoolean(DO_NOT_DISPLAY_BATTERY_OPTIMIZATION_NOTIF_KEY, false)
        ) {
            QuickLookNotificationUpdater.displayBatteryOptimizationNotification(applicationContext)
            return
        }
        // Without a fresh forecast the stored one is shown, marked expired once it is too old.
        val forecast = fetched ?: getStoredForecast(prefRepository)?.takeIf {
            prefRepository.getInt(STORED_UNITS_KEY, -1) == MeasurementSystem.fromPreferences(prefRepository).code
        }?.let {
            runCatching { json.decodeFromString(Forecast.serializer(), it) }.getOrNull()
        }
        if (forecast == null) {
            QuickLookNotificationUpdater.cancelQuickLookNotification(applicationContext, "no forecast")
            return
        }
        QuickLookNotificationUpdater.updateNotification(
            applicationContext,
            forecast,
            isExpired = fetched == null && !isStoredForecastFresh(prefRepository)
        )
    }

    companion object {
        private const val UNIQUE_PERIODIC_WORK = "forecast_worker_periodic"
        private const val UNIQUE_ONE_TIME_WORK = "forecast_worker_update"
        private const val KEY_REASON = "reason"
        private const val STORED_FORECAST_KEY = "forecast_worker_stored_forecast"
        private const val STORED_TIME_KEY = "forecast_worker_stored_time"
        private const val STORED_UNITS_KEY = "forecast_worker_stored_units"
        const val DO_NOT_DISPLAY_BATTERY_OPTIMIZATION_NOTIF_KEY = "DO_NOT_DISPLAY_BATTERY_OPTIMIZATION_NOTIF_KEY"

        const val REPEAT_INTERVAL_MINUTES = 30L
        const val STORED_FORECAST_MAX_AGE_MILLIS = 3 * 60 * 60 * 1000L

        /**
         * The periodic work is needed while a widget is placed or the Quick-Look notification is on.
         */
        fun isWorkNeeded(context: Context, prefRepository: PrefRepository): Boolean =
            WidgetUpdater.hasWidgets(context) ||
                    QuickLookNotificationUpdater.isQuickLookEnabledInPrefs(prefRepository)

        /**
         * Keeps the periodic work running while it is needed, and stops it otherwise.
         */
        fun schedule(context: Context, prefRepository: PrefRepository, reason: String) {
            if (!isWorkNeeded(context, prefRepository)) {
                cancelForecastWork(context, prefRepository, reason)
                return
            }
            Timber.i("schedule, reason: %s", reason)
            val request = PeriodicWorkRequestBuilder<ForecastWorker>(REPEAT_INTERVAL_MINUTES, TimeUnit.MINUTES)
                .setInputData(workDataOf(KEY_REASON to reason))
                .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(UNIQUE_PERIODIC_WORK, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /**
         * Runs the worker once now, replacing an update that is still waiting.
         */
        fun enqueueUpdate(context: Context, prefRepository: PrefRepository, reason: String) {
            if (!isWorkNeeded(context, prefRepository)) {
                Timber.i("enqueueUpdate skipped, no widget and no qln, reason: %s", reason)
                return
            }
            Timber.i("enqueueUpdate, reason: %s", reason)
            val request = OneTimeWorkRequestBuilder<ForecastWorker>()
                .setInputData(workDataOf(KEY_REASON to reason))
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(UNIQUE_ONE_TIME_WORK, ExistingWorkPolicy.REPLACE, request)
        }

        /**
         * A changed unit or notification setting makes the stored forecast stale: fetch again now
         * and keep the schedule in step with the new settings.
         */
        fun handleSettingsChange(context: Context, prefRepository: PrefRepository, reason: String) {
            schedule(context, prefRepository, reason)
            enqueueUpdate(context, prefRepository, reason)
        }

        /**
         * Stops the periodic work once no widget and no Quick-Look notification needs it.
         */
        fun cancelForecastWork(context: Context, prefRepository: PrefRepository, reason: String) {
            if (isWorkNeeded(context, prefRepository)) {
                Timber.i("cancelForecastWork skipped, work still needed, reason: %s", reason)
                return
            }
            Timber.i("cancelForecastWork, reason: %s", reason)
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_PERIODIC_WORK)
        }

        fun storeForecast(prefRepository: PrefRepository, forecastJson: String) {
            prefRepository.putString(STORED_FORECAST_KEY, forecastJson)
            prefRepository.putLong(STORED_TIME_KEY, System.currentTimeMillis())
            prefRepository.putInt(STORED_UNITS_KEY, MeasurementSystem.fromPreferences(prefRepository).code)
        }

        fun getStoredForecast(prefRepository: PrefRepository): String? =
            prefRepository.getStringOrNull(STORED_FORECAST_KEY)

        fun isStoredForecastFresh(prefRepository: PrefRepository): Boolean {
            val storedAt = prefRepository.getLong(STORED_TIME_KEY, 0L)
            return System.currentTimeMillis() - storedAt < STORED_FORECAST_MAX_AGE_MILLIS
        }

        /**
         * The stored numbers are in the units of the moment they were fetched, and the deserializers
         * read them in the current units: a forecast stored under other units, or too old, is not
         * used.
         */
        fun canUseStoredForecast(prefRepository: PrefRepository): Boolean =
            getStoredForecast(prefRepository) != null &&
                    isStoredForecastFresh(prefRepository) &&
                    prefRepository.getInt(STORED_UNITS_KEY, -1) ==
                    MeasurementSystem.fromPreferences(prefRepository).code
    }
}
