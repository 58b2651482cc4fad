/*
 * Finds buttons by walking the Compose semantics trees inside Android views, pressing each by its
 * exact text or by its position among clickable nodes. It then checks what MyRadarActivity and
 * MarsActivity do in response. Activities are built with Robolectric, and after each action the
 * main looper is advanced by a fixed time so that fragments, dialogs and posted work settle.
 * Started activities are not launched: their intents are read back from the shadow, and
 * MarsActivity is built from the caught intent. Index-based lookups rely on the depth-first,
 * parent-first order that nodes produces.
 */
package com.ralnovik.android.myradar.mars

import android.os.Looper
import android.content.Intent
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import app.prefs2.BaseLayerPrefs
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragment
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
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
 * Mars: the map-types pane's Mars tile opens MarsActivity, which shows the Mars map
 * (renderer stand-in, Mars tiles) under its own toolbar, where only map types, video and sharing are enabled.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
class MarsScreenTest {

    /**
     * Depth-first, with each node ahead of its children, so a toolbar's buttons come out in their
     * layout order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * A Compose root is matched before ViewGroup, so its semantics tree is read and the Android
     * views it hosts are not walked. Plain ViewGroups are searched child by child for nested
     * Compose roots.
     */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> nodes(view.semanticsOwner.rootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theMarsTileOfTheMapTypesPaneOpensTheMarsMap() {
        val looper = shadowOf(Looper.getMainLooper())
        val main = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        // ViewModelProvider on the activity returns the activity's own ToolbarViewModel instance,
        // so this press reaches the activity just as a toolbar tap would.
        ViewModelProvider(main)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.MAP_TYPES)
        looper.idleFor(Duration.ofSeconds(2))
        val pane = main.supportFragmentManager.fragments.filterIsInstance<MapTypesFragment>().single()

        val mars = main.getString(R.string.map_type_mars)
        // The Mars tile is the only clickable node whose text is exactly the Mars label. single
        // fails on none or on several, and the click action is invoked directly instead of
        // simulating a touch.
        nodes(pane.requireView().findViewById<ComposeView>(R.id.compose_view))
            .single { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(mars) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        looper.idle()
        // The started intent is only recorded. Building MarsActivity from it means any extras it
        // carries arrive.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MarsActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(MarsActivity::class.java, intent).setup().get()
        looper.idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        assertTrue(views(root).filterIsInstance<TectonicMapSurfaceView>().single().isShown)
        // The renderer reads its tile type through the map view's bindings: Mars tiles.
        assertEquals(MapTileType.MarsTileType.ordinal, activity.tectonicBindingProvider.getIntPreference(PrefKeys.mapTileType2.name))
        // The Mars toolbar: location, map types, layers, video, camera, sharing, settings.
        val buttons = nodes(root).filter { SemanticsActions.OnClick in it.config }
        // With the order location, map types, layers, video, camera, sharing, settings, the
        // enabled indices 1, 3 and 5 are map types, video and sharing. Every other button carries
        // Disabled.
        assertEquals(listOf(1, 3, 5), buttons.indices.filter { SemanticsProperties.Disabled !in buttons[it].config })
    }

    private fun tap(root: View, text: String) {
        nodes(root).single { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(text) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun aLandingSiteShowsItsInfoAndTheMapTypesLeadToThePaywallOrBackToEarth() {
        val activity = Robolectric.buildActivity(MarsActivity::class.java).setup().get()
        val site = """{"tectonic_object_type":"mars_landing_site","name":"Spirit","description":"Gusev crater rover",""" +
            """"country":"USA","year":2004,"wiki_url":"https://en.wikipedia.org/wiki/Spirit_(rover)"}"""
        // The label arrives as a JSON array holding one landing-site object. The info dialog joins
        // name, country and year as "Spirit (USA, 2004)" and shows the description as its own
        // text.
        activity.mapInterface.onLabelTapped("[$site]", PointF(200f, 300f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val info = ShadowDialog.getLatestDialog()
        val texts = nodes(info.window!!.decorView).mapNotNull { it.config.getOrNull(SemanticsProperties.Text) }.flatten().map { it.text }
        assertTrue(texts.containsAll(listOf("Spirit (USA, 2004)", "Gusev crater rover")))
        tap(info.window!!.decorView, activity.getString(R.string.ok))
        assertFalse(info.isShowing)

        // The toolbar's map-types button: aviation charts are locked for an unpaid user.
        nodes(activity.window.decorView).filter { SemanticsActions.OnClick in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.map_type_vfr))
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(SubscriptionActivity::class.java.name, paywall.component?.className)
        // The default of -1 makes a missing ENTITLEMENT_KEY fail rather than match.
        assertEquals(Entitlement.AVIATION_CHARTS.ordinal, paywall.getIntExtra("ENTITLEMENT_KEY", -1))

        nodes(activity.window.decorView).filter { SemanticsActions.OnClick in it.config }[1].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.map_type_roads))
        val prefs = ApplicationProvider.getApplicationContext<MyRadarApplication>().prefRepository
        // Picking an Earth type saves its ordinal as the base layer and closes the Mars screen.
        assertEquals(MapTileType.EarthTileTypeRoads.ordinal, prefs.get(BaseLayerPrefs.baseLayerName, 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theShareButtonOffersAnImageOfTheMarsMap() {
        val activity = Robolectric.buildActivity(MarsActivity::class.java).setup().get()
        // Index 5 among the clickable nodes is the sharing button.
        nodes(activity.window.decorView).filter { SemanticsActions.OnClick in it.config }[5].config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The sheet offers only an image: the Mars map has no animation to share.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.share_image))
        var chooser: Intent? = null
        val deadline = System.currentTimeMillis() + 15_000
        // Building the image takes time, so each pass advances the looper by 500 ms and reads the
        // next started activity, for up to 15 seconds. nextStartedActivity returns null until
        // something has been started.
        while (chooser == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            chooser = shadowOf(activity).nextStartedActivity
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
    }
}
