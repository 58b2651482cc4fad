/*
 * Checks, on the phone-sized map screen, that the radar legend is shown above the toolbar and that
 * a message served by MessagesStubServer reaches the toolbar as a banner. The stub server starts
 * once for the class, before the activity is built, and stops after all tests. The test takes
 * MessageBannerViewModel from the activity's own ViewModelProvider, so it sees the same instance
 * the screen uses. It polls that model until its state becomes a Message, then searches the
 * toolbar's Compose semantics tree for the banner text.
 */
package com.ralnovik.android.myradar.toolbar

import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.radar.ui.view.RadarLegendCardView
import com.ralnovik.android.myradar.toolbar.model.MessageBanner
import com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModel
import com.ralnovik.android.myradarpro.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.messaging.MessagesStubServer
import java.time.Duration

/**
 * Main radar map: the radar legend sits above the toolbar, and a message from the
 * remote-message server (the stand-in on its setting's port) shows as a banner over the toolbar.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class BannerAndLegendTest {

    /**
     * Flattens a semantics tree depth-first, each parent before its children, so a Text on any
     * node under the root is found.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun theLegendAndARemoteMessageBannerShow() {
        val activity = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        val banners = ViewModelProvider(activity)[MessageBannerViewModel::class.java]
        val looper = shadowOf(Looper.getMainLooper())
        // Allows up to 10 seconds of wall-clock time. Each pass moves the main looper's clock 500
        // ms and then sleeps 50 ms of real time, so work on other threads can progress between
        // passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (banners.bannerState.value !is MessageBanner.Message && System.currentTimeMillis() < deadline) {
            looper.idleFor(Duration.ofMillis(500))
            Thread.sleep(50)
        }
        val legend = activity.findViewById<RadarLegendCardView>(R.id.radarLegend)
        val controls = activity.findViewById<View>(R.id.radarControlsContainer)
        val toolbar = activity.findViewById<ComposeView>(R.id.toolbarComposeView)
        // The legend must be laid out at least 1 px tall and shorter than a quarter of the
        // toolbar's top. With a toolbar top of 1600 px, that allows 1 to 399 px.
        assertTrue(legend.isShown && legend.height in 1 until toolbar.top / 4)
        assertEquals(toolbar.top, controls.bottom)

        val message = banners.bannerState.value as MessageBanner.Message
        assertEquals("Radar data is updated every few minutes.", message.message)
        // The ComposeView's first child is its Compose root, which exposes the semantics owner.
        // The unmerged tree keeps each Text on its own node.
        val root = toolbar.getChildAt(0) as ViewRootForTest
        val toolbarTexts = nodes(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(toolbarTexts.toString(), message.message in toolbarTexts)
    }

    companion object {
        private lateinit var server: MessagesStubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = MessagesStubServer.start(8094) }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
