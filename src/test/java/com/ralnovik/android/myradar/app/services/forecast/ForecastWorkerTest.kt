package com.ralnovik.android.myradar.app.services.forecast

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.PowerManager
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.forecast.withForecastStub
import com.ralnovik.android.tectonic.PrefKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The background forecast: the worker, run by the app's WorkManager, fetches the forecast
 * for the last known location and updates the Quick-Look notification in the units of the prefs.
 * The widgets have their own class: each test class runs in its own JVM, and WorkManager
 * keeps the first test's Application in a static, as one process keeps its one Application.
 */
@RunWith(RobolectricTestRunner::class)
class ForecastWorkerTest {

    private fun MyRadarApplication.placeDevice() {
        prefRepository.put(PrefKeys.locationLatitude, 39.74f)
        prefRepository.put(PrefKeys.locationLongitude, -104.99f)
        shadowOf(this).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(packageName, true)
    }

    private fun MyRadarApplication.quickLook(after: Long): Notification? =
        shadowOf(getSystemService(NotificationManager::class.java)).allNotifications
            .lastOrNull { it.channelId == "myradar_qln" && it.`when` >= after }

    private fun Notification.degrees() =
        extras.getCharSequence(Notification.EXTRA_TITLE).toString().substringBefore("°").toInt()

    @Test
    fun quickLookNotificationShowsTheForecastInThePrefsUnits() = withForecastStub { app ->
        app.placeDevice()
        app.prefRepository.put(MapPrefs.forecastQuicklookNotification, true)
        app.prefRepository.put(MapPrefs.temperatureUnits, 0)
        val start = System.currentTimeMillis()
        ForecastWorker.handleSettingsChange(app, app.prefRepository, "quick look on")
        val celsius = requireNotNull(await { app.quickLook(start) }).degrees()
        assertNotNull(ForecastWorker.getStoredForecast(app.prefRepository))

        val again = System.currentTimeMillis() + 1
        Thread.sleep(2)
        app.prefRepository.put(MapPrefs.temperatureUnits, 1)
        ForecastWorker.handleSettingsChange(app, app.prefRepository, "units")
        val fahrenheit = requireNotNull(await { app.quickLook(again) }).degrees()
        assertEquals(celsius * 9 / 5.0 + 32, fahrenheit.toDouble(), 2.0)
    }
}
