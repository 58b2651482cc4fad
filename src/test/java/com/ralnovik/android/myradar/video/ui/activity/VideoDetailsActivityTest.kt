/*
 * Follows a VIDEO push from FcmService to the details screen. A message is fed into the service,
 * the one posted notification's content intent is taken from the NotificationManager shadow, and
 * VideoDetailsActivity is built from that intent. The activity then loads the video from
 * VideoStubServer, started once for the class on port 8101. The test polls the screen's Compose
 * text until the title appears.
 */
package com.ralnovik.android.myradar.video.ui.activity

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.prefs2.NotificationPrefs
import com.google.firebase.messaging.RemoteMessage
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.notifications.service.FcmService
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.video.VideoStubServer

/**
 * Video details as a video push opens them (the remote flag for the native player is on): the
 * notification's tap starts VideoDetailsActivity, which shows the video that the video stand-in
 * (port 8101) gives for the id in the push's link.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun texts(details: VideoDetailsActivity): List<String> {
        // The Compose root sits two levels under the content frame: the frame's first child is a
        // group, and that group's first child is the ViewRootForTest.
        val root = details.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val owner = (root.getChildAt(0) as ViewRootForTest).semanticsOwner
        return nodes(owner.unmergedRootSemanticsNode).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }

    @Test
    fun videoPushOpensTheVideoWithItsDetails() {
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // The service gets a token and notifications are switched on before the message arrives.
        // single() below fails unless exactly one notification was posted.
        service.onNewToken("token-1")
        service.prefRepository.put(NotificationPrefs.notificationsEnabled, true)
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example")
            .setData(mapOf("notif_type" to "VIDEO", "title" to "New video", "text" to "Storm chase", "deep_link" to "https://weather-videos.example/videos/42"))
            .build())
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()

        // savedIntent is the Intent held inside the notification's PendingIntent, so the activity
        // opens just as a tap on the notification would open it.
        val details = Robolectric.buildActivity(VideoDetailsActivity::class.java, shadowOf(posted.contentIntent).savedIntent).setup().get()
        // Runs up to 300 passes of 20 ms looper time plus a 20 ms sleep, about 12 seconds.
        // Returning early is the pass; running out ends in an error that lists the texts on
        // screen.
        repeat(300) {
            if ("Weather video 42" in texts(details)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        error("the title never came; on screen: ${texts(details)}")
    }

    companion object {
        private lateinit var server: VideoStubServer

        @BeforeClass
        @JvmStatic
        fun startStub() {
            server = VideoStubServer.start(8101)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = server.stop()
    }
}
