/*
 * Opens the video gallery the way the map's toolbar does and checks the URL its web view loads.
 * WuConfigServer runs for the whole class and is started before the app queries its configuration.
 * The test waits until the app has stored the gallery URL, then taps the fourth clickable toolbar
 * node. It builds VideoGalleryActivity from the intent the map started and waits for the WebView's
 * last loaded URL.
 */
package com.ralnovik.android.myradar.video.ui.activity

import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.wuconfig.WuConfigServer
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The video gallery as a user opens it: the toolbar's VIDEO button starts VideoGalleryActivity,
 * whose web view loads the gallery at the URL that the app's configuration (the WuConfig
 * stand-in's "vgu", port 8091) names.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class VideoGalleryActivityTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Returns the first non-null result of find. It tries up to 300 times, with 20 ms of looper
     * time and 20 ms of sleep between tries, and makes one more try before failing with "nothing
     * came".
     */
    private fun <T : Any> await(find: () -> T?): T {
        repeat(300) {
            find()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return find() ?: error("nothing came")
    }

    @Test
    fun toolbarVideoOpensTheConfiguredGallery() {
        val map = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // The expected URL uses the server's default port on loopback. Waiting until the stored
        // value matches ensures the configuration fetch has finished before the button is tapped.
        val galleryUrl = "http://127.0.0.1:${WuConfigServer.DEFAULT_PORT}/production/video-gallery"
        await { app.prefRepository.getOrNull(WuConfig.videoGalleryUrlKey)?.takeIf { it == galleryUrl } }

        val toolbar = map.findViewById<ComposeView>(R.id.toolbarComposeView).getChildAt(0) as ViewRootForTest
        // the fourth toolbar button: VIDEO
        nodes(toolbar.semanticsOwner.unmergedRootSemanticsNode).filter { SemanticsActions.OnClick in it.config }[3]
            .config[SemanticsActions.OnClick].action!!.invoke()
        // idle() runs the work queued by the tap, so the gallery's start is recorded on the map's
        // shadow.
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = Robolectric.buildActivity(VideoGalleryActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()

        val webView = gallery.findViewById<WebView>(R.id.web_view)
        val loaded = await { shadowOf(webView).lastLoadedUrl }
        // The loaded URL must begin with the gallery URL followed by the vod-encs=mp4 query. On
        // failure, the loaded URL is used as the message.
        assertTrue(loaded, loaded.startsWith("$galleryUrl?vod-encs=mp4"))
    }

    companion object {
        private lateinit var server: WuConfigServer

        /** Before the Application, which queries the configuration as it starts. */
        @BeforeClass
        @JvmStatic
        fun startStub() {
            server = WuConfigServer.start(WuConfigServer.DEFAULT_PORT)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() = server.stop()
    }
}
