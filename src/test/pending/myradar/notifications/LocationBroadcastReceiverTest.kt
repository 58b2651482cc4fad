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
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.notifications.NotificationsStubServer

/**
 * Job 28: a background fix that the location service hands the receiver is saved and registers
 * the device, with its token and rounded position, on the notifications stand-in; a move of less
 * than 100 m sends nothing new.
 */
@RunWith(RobolectricTestRunner::class)
class LocationBroadcastReceiverTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun deliver(latitude: Double, longitude: Double) {
        // What the location service fills into the receiver's PendingIntent
        val fix = Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude }
        val intent = shadowOf(LocationBroadcastReceiver.createPendingIntent(app)).savedIntent
        LocationBroadcastReceiver().onReceive(app, Intent(intent).putExtra(LocationManager.KEY_LOCATION_CHANGED, fix))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun awaitDevice(id: String, latitude: Double): NotificationsStubServer.Device {
        repeat(100) {
            stub.deviceOf(id)?.takeIf { it.lat == latitude }?.let { return it }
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

        deliver(41.878113, -87.629799)
        val device = awaitDevice(id, 41.8781)
        assertEquals(-87.6298, device.lon, 0.0)
        assertEquals("token-28", device.token)

        deliver(41.8785, -87.6298) // about 45 m north
        Thread.sleep(1000)
        assertEquals(41.8781, stub.deviceOf(id)?.lat)
        deliver(41.90, -87.6298)
        awaitDevice(id, 41.9)
    }

    companion object {
        private lateinit var stub: NotificationsStubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            stub = NotificationsStubServer.start(8093)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = stub.stop()
    }
}
