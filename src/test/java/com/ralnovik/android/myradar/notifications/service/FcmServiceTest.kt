package com.ralnovik.android.myradar.notifications.service

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.prefs.getFcmToken
import app.prefs.setFcmToken
import app.prefs2.NotificationPrefs
import com.google.firebase.messaging.RemoteMessage
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 27: a pushed alert is posted on its channel and its tap opens the map screen with the
 * message's data; with notifications off in the app nothing is posted; a new token is stored.
 */
@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun hurricane() = RemoteMessage.Builder("sender@fcm.example")
        .setData(mapOf("notif_type" to "HURRICANE", "title" to "Hurricane watch", "text" to "Category 2 expected", "id" to "alert-7"))
        .build()

    @Test
    fun alertIsPostedAndOpensTheMapScreen() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        service.onNewToken("token-1")
        assertEquals("token-1", service.prefRepository.getFcmToken())

        service.prefRepository.put(NotificationPrefs.notificationsEnabled, false)
        service.onMessageReceived(hurricane())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        service.onMessageReceived(hurricane())
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("HurricaneNotification", posted.channelId)
        assertEquals("Hurricane watch", shadowOf(posted).contentTitle)
        assertEquals(MyRadarActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
        assertEquals("alert-7", shadowOf(posted.contentIntent).savedIntent.getStringExtra("id"))
    }
}
