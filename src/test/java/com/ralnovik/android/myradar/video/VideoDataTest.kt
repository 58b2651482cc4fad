/*
 * Checks the video data layer against VideoStubServer. Each test starts the server, writes its
 * base URL under both video base-URL keys of a PrefRepository backed by its own DataStore file,
 * and builds the live-streams and video APIs from those keys into one VideoDatasource.
 * LiveStreamsViewModel and VideoViewModel are then driven over that datasource, and their LiveData
 * is awaited by turning the main looper. The details lookup is called directly inside runBlocking.
 */
package com.ralnovik.android.myradar.video

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.video.api.VideoApiFactory
import com.ralnovik.android.myradar.video.api.VideoDatasource
import com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel
import com.ralnovik.android.myradar.video.viewmodel.VideoViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.video.VideoStubServer

/**
 * The video job's data: live streams, the live player's viewer registration and count
 * (VideoViewModel) and a video's details, through the APIs that VideoApiFactory builds on the hosts
 * of the video settings (here the video stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoDataTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: VideoStubServer
    private lateinit var datasource: VideoDatasource

    @Before
    fun setUp() {
        server = VideoStubServer.start()
        // The factories below read the URLs back through getStringOrNull, so they receive the
        // server's base URL rather than any default.
        val prefs = PrefRepository(context, PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("video_test") }, null)
        prefs.putString(VideoApiFactory.VIDEO_BASE_PREF, server.baseUrl)
        prefs.putString(VideoApiFactory.LIVE_STREAMS_BASE_PREF, server.baseUrl)
        val json = Json { ignoreUnknownKeys = true }
        // Each API gets a fresh builder, so one API's configuration is not carried into the other.
        // The JSON setup ignores unknown keys, so extra fields in replies do not fail decoding.
        fun builder() = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        datasource = VideoDatasource(
            VideoApiFactory.createLiveStreamsApi(builder(), prefs.getStringOrNull(VideoApiFactory.LIVE_STREAMS_BASE_PREF)),
            VideoApiFactory.createVideoApi(builder(), prefs.getStringOrNull(VideoApiFactory.VIDEO_BASE_PREF)),
        )
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Observes forever so the LiveData becomes active. It then idles the main looper 20 ms and
     * sleeps 20 ms, up to 1500 times, and returns the first value that meets the condition. At
     * about 40 ms a pass, that is roughly a minute before it throws "no value came".
     */
    private fun <T> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
        observeForever { }
        repeat(1500) {
            // idleFor moves the clock too, so the count's delay() between polls comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            value?.takeIf(condition)?.let { return it }
            Thread.sleep(20)
        }
        error("no value came")
    }

    @Test
    fun liveStreamViewersAreCounted() {
        val streams = LiveStreamsViewModel(datasource).fetchLiveStreamsPeriodically(false).await()
        assertEquals(3, streams.size)
        val stream = streams.getValue("stream-1")
        assertTrue(stream.videoUrl.endsWith("hls/stream-1.m3u8"))

        // An ANDROID_ID is set before VideoViewModel is created, so the viewer it adds has a
        // device id.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val player = VideoViewModel(context, datasource)
        player.addViewer(stream.videoId)
        // Polls the count every 100 ms and waits for a value above zero, because an early read may
        // come before the registration made by addViewer.
        assertEquals(1, player.observeViewerCount(stream.videoId, 100L).await { it > 0 })
    }

    @Test
    fun videoDetailsComeByIdAndAnUnknownIdFails() = runBlocking {
        // getVideoDetailsFromDeepLink returns a Result. getOrThrow turns any failure into the
        // test's error, and video must be non-null.
        val video = datasource.getVideoDetailsFromDeepLink("42").getOrThrow().video!!
        assertEquals("Weather video 42", video.title)
        assertTrue(video.hlsUrl!!.endsWith("hls/42.m3u8"))

        // An id the server does not know comes back as a failed Result, not as a thrown exception.
        assertTrue(datasource.getVideoDetailsFromDeepLink("not-a-video").isFailure)
    }
}
