package com.ralnovik.android.myradar.video.ui.activity

import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralnovik.android.common.tectonic.model.mapitems.LiveStream
import com.ralnovik.android.myradarpro.R
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.video.VideoStubServer

/**
 * The video job's live player as the map opens it (a live-stream tap: VideoActivity.start): the
 * screen registers this device as a viewer at the video stand-in (video_base_url, port 8101) and
 * shows the stream's viewer count (polled every 3 s); a stream without a valid URL opens nothing. Waits for
 * MyRadarApplication and the media block of DaggerAppComponent (VideoViewModel on VideoDatasource).
 */
@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {
    private lateinit var server: VideoStubServer

    @Before
    fun setUp() {
        server = VideoStubServer.start(8101)
        // A device has an ANDROID_ID (the viewer's id at the stand-in); Robolectric's host has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() = server.stop()

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun liveStreamTapOpensThePlayerAndCountsThisViewer() {
        val map = host()
        VideoActivity.start(map, LiveStream("42", "${server.baseUrl}hls/42.m3u8", "Harbor camera"))
        val intent = shadowOf(map).nextStartedActivity
        val player = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()
        val count = player.findViewById<TextView>(R.id.viewerCountText)
        // The first count may be read before the registration lands; the player polls every 3 s.
        repeat(300) { if (count.text.toString() != "Viewers: 1") { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
        assertEquals("Viewers: 1", count.text.toString())
    }

    @Test
    fun streamWithoutAValidUrlOpensNothing() {
        val map = host()
        VideoActivity.start(map, LiveStream("42", "not a url", "Harbor camera"))
        assertNull(shadowOf(map).nextStartedActivity)
    }
}
