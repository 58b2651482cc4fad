package com.ralnovik.android.myradar.toolbar

import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.dialog.ui.fragment.SharingIntroBottomSheetDialogFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.SettingsFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragment
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Main radar map: the map screen draws its toolbar at the bottom, and a tap on each
 * toolbar button opens its pane, dialog or screen (a second tap on a pane's button closes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class MainToolbarTest {

    private val activity by lazy { Robolectric.buildActivity(MyRadarActivity::class.java).setup().get() }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun nodes(composeViewId: Int): List<SemanticsNode> {
        val root = activity.findViewById<ComposeView>(composeViewId).getChildAt(0) as ViewRootForTest
        return nodes(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The clickable nodes of a Compose view, in the order they are drawn. */
    private fun clickables(composeViewId: Int) = nodes(composeViewId).filter { SemanticsActions.OnClick in it.config }

    /** Taps the toolbar button at [index] (location, map types, layers, video, camera, sharing, settings). */
    private fun tap(index: Int) {
        clickables(R.id.toolbarComposeView)[index].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    private fun paneNames(): List<Class<*>> = activity.supportFragmentManager.fragments.map { it.javaClass }

    @Test
    fun eachToolbarButtonOpensItsPaneOrScreen() {
        val toolbar = activity.findViewById<ComposeView>(R.id.toolbarComposeView)
        assertTrue(toolbar.height > 0 && toolbar.bottom == activity.findViewById<View>(R.id.rootContainer).height)
        val buttons = clickables(R.id.toolbarComposeView)
        assertEquals(7, buttons.size)
        // The host has no camera, so only the camera button is disabled.
        assertEquals(listOf(4), buttons.indices.filter { SemanticsProperties.Disabled in buttons[it].config })

        tap(5)
        val sharing = activity.supportFragmentManager.findFragmentByTag("dialog_tag")
        assertTrue(sharing is SharingIntroBottomSheetDialogFragment)
        (sharing as DialogFragment).dismissNow()

        tap(2)
        assertTrue(WeatherLayersFragment::class.java in paneNames())
        tap(2)
        assertTrue(WeatherLayersFragment::class.java !in paneNames())
        tap(6)
        assertTrue(SettingsFragment::class.java in paneNames())
        tap(6)

        tap(3)
        assertEquals(VideoGalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The location button first opens its popup: route cast, search and location.
        tap(0)
        val labels = nodes(R.id.popupComposeView).mapNotNull { it.config.getOrNull(SemanticsProperties.ContentDescription) }.flatten()
        assertEquals(listOf(R.string.routecast, R.string.search, R.string.location).map { activity.getString(it) }, labels)
        // It is a box of its own size above the toolbar, over the location button.
        val popup = activity.findViewById<View>(R.id.popupComposeView)
        val locationX = toolbar.left + clickables(R.id.toolbarComposeView)[0].boundsInRoot.center.x
        assertTrue(popup.bottom == toolbar.top && popup.width < toolbar.width / 2 && popup.height < toolbar.top / 2)
        assertTrue(locationX in popup.left.toFloat()..popup.right.toFloat())
    }
}
