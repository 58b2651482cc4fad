/*
 * Reads the stored home coordinates, fetches their forecast on an injected coroutine scope and
 * posts the first text forecast as an ongoing, local-only notification. onHandleIntent makes no
 * network call when either coordinate is missing. Otherwise the launched coroutine fetches the
 * forecast and hands it to postRecommendation, which creates the channel, resolves the launch
 * intent and builds the notification.
 */
package com.ralnovik.android.myradartv

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Posts the TV home-screen recommendation: the text forecast for the stored home location, opening
 * MyRadarTvActivity with the from_rec extra. Started at app start on a television.
 */
class UpdateRecommendationsService : Hilt_UpdateRecommendationsService("UpdateRecommendationsService") {

    @Inject
    lateinit var forecastDataSource: ForecastDataSource

    /**
     * The forecast fetch runs in this scope, and launch returns at once, so onHandleIntent ends
     * before the fetch does.
     */
    @Inject
    lateinit var intentServiceScope: CoroutineScope

    @Inject
    lateinit var prefRepository: PrefRepository

    override fun onHandleIntent(intent: Intent?) {
        // NaN as the default marks a coordinate that was never stored; NaN never equals anything,
        // itself included, so only isNaN can detect it.
        val lat = prefRepository.get(PrefKeys.locationLatitude, Float.NaN)
        val lon = prefRepository.get(PrefKeys.locationLongitude, Float.NaN)
        // Nothing to recommend until a home location is stored.
        if (lat.isNaN() || lon.isNaN()) {
            Timber.d("no home location, no recommendation")
            return
        }
        val location = Location("home").apply {
            latitude = lat.toDouble()
            longitude = lon.toDouble()
        }
        intentServiceScope.launch {
            try {
                // Any exception from the fetch or the posting is logged and dropped, and nothing
                // retries it.
                postRecommendation(forecastDataSource.fetchForecast(location))
            } catch (e: Exception) {
                Timber.e(e, "recommendation forecast failed")
            }
        }
    }

    private fun postRecommendation(forecast: Forecast) {
        // With no text forecasts nothing is posted, and any earlier recommendation stays as it
        // was.
        val textForecast = forecast.textForecasts.firstOrNull() ?: return
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26. Creating one with an id that already
        // exists does not add a second channel, so this step can run on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // The leanback launcher's activity (MyRadarTvActivity), told that it opens from here.
        val launchIntent = (packageManager.getLeanbackLaunchIntentForPackage(packageName) ?: return)
            .putExtra("from_rec", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The fixed request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent across posts
        // with its extras refreshed. FLAG_IMMUTABLE is required on API 31 and later.
        val contentIntent = PendingIntent.getActivity(
            this, RECOMMENDATION_ID, launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setCategory(Notification.CATEGORY_RECOMMENDATION)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(textForecast.heading)
            .setContentText(textForecast.body)
            .setContentIntent(contentIntent)
            .setLocalOnly(true)
            .setOngoing(true)
            .build()
        // Every post uses the same id, so each one replaces the previous recommendation rather
        // than adding another.
        notificationManager.notify(RECOMMENDATION_ID, notification)
    }

    companion object {
        /**
         * The channel is created and the notification is built with this one id; on API 26 and
         * later they must match for the notification to show.
         */
        const val CHANNEL_ID = "recommendations"
        const val RECOMMENDATION_ID = 1

        fun start(context: Context) {
            context.startService(Intent(context, UpdateRecommendationsService::class.java))
        }
    }
}
