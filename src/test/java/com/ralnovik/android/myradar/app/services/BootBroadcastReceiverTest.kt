package com.ralnovik.android.myradar.app.services

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.prefs2.MapPrefs
import app.prefs2.NotificationPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.notifications.LocationBroadcastReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * After boot the system's broadcast reaches the manifest's receiver, which schedules the
 * forecast work again and, with alerts on and background location granted, the location updates.
 */
@RunWith(RobolectricTestRunner::class)
class BootBroadcastReceiverTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    /** The system hands the boot broadcast to the receiver that the manifest declares for it. */
    private fun boot() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        val receiver = app.packageManager.queryBroadcastReceivers(boot, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, boot)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bootReArmsTheForecastWorkAndBackgroundLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        app.prefRepository.put(MapPrefs.forecastQuicklookNotification, true)
        app.prefRepository.put(NotificationPrefs.notificationsEnabled, true)

        boot()

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("forecast_worker_periodic").get()
        // The periodic work is live: enqueued, or already running now that WorkManager runs work on the host.
        assertFalse(work.single().state.isFinished)
        assertEquals(listOf(LocationBroadcastReceiver.createPendingIntent(app)), shadowOf(locationManager).locationUpdatePendingIntents)
    }

    @Test
    fun withoutBackgroundLocationOrWithAlertsOffNoUpdatesAreRequested() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        boot()
        assertTrue(shadowOf(locationManager).locationUpdatePendingIntents.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        app.prefRepository.put(NotificationPrefs.notificationsEnabled, false)
        boot()
        assertTrue(shadowOf(locationManager).locationUpdatePendingIntents.isEmpty())
    }
}
