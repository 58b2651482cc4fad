package com.ralnovik.android.myradar.notifications

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.setFcmToken
import app.prefs2.NotificationPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import device.info.AppInfo
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.notifications.NotificationsStubServer

/**
 * A background fix that the location service hands the receiver is saved and registers
 * the device, with its token and rounded position, on the notifications stand-in; a move of less
 * than 100 m sends nothing new.
 */
@RunWith(RobolectricTestRunner::class)
class LocationBroadcastReceiverTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun deliver(latitude: Double, longitude: Double): DeviceDetailsUploader {
        // What the location service fills into the receiver's PendingIntent
        val fix = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude }
        val intent = shadowOf(LocationBroadcastReceiver.createPendingIntent(app)).savedIntent
        val receiver = LocationBroadcastReceiver()
        receiver.onReceive(app, Intent(intent).putExtra(LocationManager.KEY_LOCATION_CHANGED, fix))
        shadowOf(Looper.getMainLooper()).idle()
        return receiver.deviceDetailsUploader
    }

    /**
     * The stand-in holds the device before its answer reaches the app, and the app records the
     * upload (which the next fix is measured against) only on that answer: both must be done.
     */
    private fun awaitDevice(id: String, latitude: Double, uploader: DeviceDetailsUploader): NotificationsStubServer.Device {
        repeat(100) {
            val recorded = uploader.getLastUpdateLocation()?.let { abs(it.latitude - latitude) < 1e-4 } == true
            notifications.server.deviceOf(id)?.takeIf { it.lat == latitude && recorded }?.let { return it }
            Thread.sleep(100)
        }
        error("device $id was not registered at $latitude")
    }

    @Test
    fun aBackgroundFixRegistersTheDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        app.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        app.prefRepository.setFcmToken("token-28")
        val id = with(AppInfo) { app.prefRepository.getOrCreateDeviceGuid() }

        val uploader = deliver(41.878113, -87.629799)
        val device = awaitDevice(id, 41.8781, uploader)
        assertEquals(-87.6298, device.lon, 0.0)
        assertEquals("token-28", device.token)

        deliver(41.8785, -87.6298) // about 45 m north
        Thread.sleep(1000)
        assertEquals(41.8781, notifications.server.deviceOf(id)?.lat)
        deliver(41.90, -87.6298)
        awaitDevice(id, 41.9, uploader)
    }

    @Test
    fun aFixKeepsTheBroadcastOpenUntilItIsSaved() {
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.878113; longitude = -87.629799 }
        val receiver = LocationBroadcastReceiver()
        receiver.onReceive(app, Intent(shadowOf(LocationBroadcastReceiver.createPendingIntent(app)).savedIntent)
            .putExtra(LocationManager.KEY_LOCATION_CHANGED, fix))
        // The system may end an idle app's process once onReceive returns, unless the broadcast went async.
        assertTrue(shadowOf(receiver).wentAsync())
    }

    companion object {
        @ClassRule
        @JvmField
        val notifications = NotificationsStub()
    }
}
