/*
 * Drives FcmService through Robolectric's service controller, feeding it RemoteMessages built in
 * the test and reading what it posted from the shadow NotificationManager. Each notification's tap
 * is checked through the saved intent of its content PendingIntent, and one test launches
 * MyRadarActivity with that intent to check the map's layer and centre. Preferences are written
 * through the service's prefRepository before each message, and the first test's toggle shows that
 * they are read when the message arrives. Device registration is checked by polling the server
 * held in the class rule, which runs on port 8093 for the whole class.
 */
package com.ralnovik.android.myradar.notifications.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.location.saveLocation
import app.prefs.getFcmToken
import app.prefs.setFcmToken
import app.prefs2.NotificationPrefs
import app.prefs2.WeatherLayerPrefs
import com.google.firebase.messaging.RemoteMessage
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.notifications.NotificationsStub
import com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragment
import device.info.AppInfo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A pushed alert is posted on its channel and its tap opens the map screen with the
 * message's data, there on the alert's layer and place; while the map is open a weather alert also
 * opens its in-app dialog; with notifications off in the app nothing is posted; a new token is
 * stored and registers the device again on the notifications stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Data-only message; its "id" is what each notification's tap intent must carry back.
     */
    private fun hurricane() = RemoteMessage.Builder("sender@fcm.example")
        .setData(mapOf("notif_type" to "HURRICANE", "title" to "Hurricane watch", "text" to "Category 2 expected", "id" to "alert-7"))
        .build()

    @Test
    fun alertIsPostedAndOpensTheMapScreen() {
        // create() runs the service's onCreate, as the system would before it hands over a token
        // or a message.
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onNewToken("token-1")
        // The token is read back at once with no waiting, so onNewToken stores it before it
        // returns.
        assertEquals("token-1", service.prefRepository.getFcmToken())

        service.prefRepository.put(NotificationPrefs.notificationsEnabled, false)
        // With the app's notifications switch off, the message must not reach the
        // NotificationManager.
        service.onMessageReceived(hurricane())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        service.onMessageReceived(hurricane())
        // single() also proves the message dropped earlier was not posted later.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("HurricaneNotification", posted.channelId)
        assertEquals("Hurricane watch", shadowOf(posted).contentTitle)
        // The tap targets the map activity by its explicit component, and the message's data
        // travels in the intent's extras.
        assertEquals(MyRadarActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
        assertEquals("alert-7", shadowOf(posted.contentIntent).savedIntent.getStringExtra("id"))
        // A later alert gets its own tap; the first one still opens its own alert.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
            .setData(mapOf("notif_type" to "HURRICANE", "title" to "Hurricane warning", "id" to "alert-10")).build())
        // PendingIntents that matched each other would share the newer extras, giving only
        // {"alert-10"}; two ids mean each notification kept its own tap.
        assertEquals(setOf("alert-7", "alert-10"), shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("id") }.toSet())
    }

    @Test
    fun tappingAWarningOpensTheMapOnItsLayerAndPlace() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        service.prefRepository.setFcmToken("token-3")
        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        // The warnings layer starts off, so the tap turning it on can be observed.
        service.prefRepository.put(WeatherLayerPrefs.warningsEnabled, false)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
            .setData(mapOf("notif_type" to "NWS", "title" to "Tornado warning", "id" to "alert-8", "lat" to "35.47", "lon" to "-97.52"))
            .build())
        // The tap intent, with the alert's id and lat/lon, is what the activity is opened with
        // below.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent

        // setup() takes the activity to resumed, so it handles the intent just as if it had been
        // opened from the notification.
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java, tap).setup().get()
        // The map centres on the alert's place a second after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(service.prefRepository.get(WeatherLayerPrefs.warningsEnabled, false))
        // A tolerance of 1e-4 degrees is roughly 11 m of latitude.
        assertEquals(35.47, activity.map.mapCenter.latitude, 1e-4)
        assertEquals(-97.52, activity.map.mapCenter.longitude, 1e-4)
    }

    @Test
    fun aWeatherAlertWhileTheMapIsOpenAlsoShowsItsDialog() {
        // The activity is set up first, so the map screen is already open when the alert arrives.
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        service.prefRepository.setFcmToken("token-4")
        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
            .setData(mapOf("notif_type" to "LIGHTNING", "title" to "Lightning nearby", "id" to "alert-9"))
            .build())
        // The dialog queue is polled every second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.supportFragmentManager.fragments.any { it is LightningNotifDialogFragment })
        // The notification is still posted when the in-app dialog shows.
        assertEquals("LightningNotification", shadowOf(manager).allNotifications.single().channelId)
    }

    @Test
    fun aNewTokenReRegistersTheDevice() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        // The last place the app knew; no new fix arrives on this host before the request times out.
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 29.7604; longitude = -95.3698 }.saveLocation(service.prefRepository)
        // The same id the service registers the device under, so the server can be queried by it.
        val deviceId = with(AppInfo) { service.prefRepository.getOrCreateDeviceGuid() }

        // Registration runs off this thread, so the server is polled below.
        service.onNewToken("token-2")
        // Up to 300 checks 100 ms apart, about 30 s; the first match returns and ends the test.
        repeat(300) {
            if (notifications.server.deviceOf(deviceId)?.token == "token-2") return
            Thread.sleep(100)
        }
        error("the device was not registered with its new token")
    }

    companion object {
        @ClassRule
        @JvmField
        val notifications = NotificationsStub()
    }
}
