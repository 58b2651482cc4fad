package com.ralnovik.android.myradar.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The push notifications' rules: a pushed message's type picks its notification, and the notification its
 * channel; alerts that ask for the emergency sound go to the emergency channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationChannelsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val channels = NotificationChannels(context)

    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.example").setData(mapOf(*data)).build()

    @Test
    fun messageTypePicksNotificationAndChannel() {
        val rain = MyRadarNotification.fromRemoteMessage(message("notif_type" to "RAIN", "title" to "Rain ahead", "collapse_id" to "rain"))
        assertTrue(rain is MyRadarNotification.RainNotification)
        assertEquals("Rain ahead", rain.title)
        assertEquals("rain", rain.tag)
        assertEquals("RainNotification", channels.channelIdFor(rain))

        val video = MyRadarNotification.fromRemoteMessage(message("notif_type" to "VIDEO"))
        assertEquals("VideoNotification", channels.channelIdFor(video))

        // An unknown type falls back to the general notification on the default channel.
        val unknown = MyRadarNotification.fromRemoteMessage(message("notif_type" to "SOMETHING_NEW"))
        assertTrue(unknown is MyRadarNotification.GeneralNotification)
        assertEquals("fcm_default_channel", channels.channelIdFor(unknown))

        // Every channel is created with the system at start.
        val manager = context.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("EmergencyNotification"))
    }

    @Test
    fun severeAlertUsesEmergencyChannelOnlyWithEmergencySound() {
        val loud = MyRadarNotification.fromMap(mapOf("notif_type" to "SPC_CONVECT", "play_emergency_sound" to "true"))
        val quiet = MyRadarNotification.fromMap(mapOf("notif_type" to "SPC_CONVECT", "play_emergency_sound" to "yes"))
        val warning = MyRadarNotification.fromMap(mapOf("notif_type" to "NWS", "play_emergency_sound" to "true"))

        assertEquals("EmergencyNotification", channels.channelIdFor(loud))
        assertEquals("WarningNotification", channels.channelIdFor(quiet))
        // NWS warnings always use the warning channel.
        assertEquals("WarningNotification", channels.channelIdFor(warning))
    }
}
