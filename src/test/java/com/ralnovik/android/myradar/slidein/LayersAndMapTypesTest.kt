/*
 * Robolectric tests that open the weather-layers and map-types panes from a real MyRadarActivity's
 * toolbar and operate their views or Compose nodes. Each test checks three outcomes: the value
 * saved in the app's PrefRepository, the value the map prefs report to the renderer, and the keys
 * passed to onPrefChanged. recordMapNotices must run after the pane is open and before the taps,
 * because it replaces the map view with a recording proxy. Gated choices are checked through
 * paywallFeature, which consumes the next started activity, so each gated tap must be followed by
 * exactly one paywallFeature call before the next tap.
 */
package com.ralnovik.android.myradar.slidein

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.prefs2.BaseLayerPrefs
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarType
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.common.ui.view.CaptionedImageButtonView
import com.ralnovik.android.myradar.preferences.ui.fragment.RoadWeatherPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.slidein.ui.fragment.MapTypesFragment
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.android.TectonicMapView
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Weather layers and map types: from the map screen's toolbar, a layer switch or a base map
 * picked in its pane is saved in the prefs and handed to the map (the renderer's answer and a
 * change notice); the gated choices open the paywall of their feature for an unpaid user.
 */
@RunWith(RobolectricTestRunner::class)
class LayersAndMapTypesTest {

    /**
     * Lazy, so the activity is built on first use inside a test; JUnit creates a fresh test
     * instance per test, so each test gets its own activity.
     */
    private val activity by lazy { Robolectric.buildActivity(MyRadarActivity::class.java).setup().get() }
    /**
     * The application's own repository, read back to check what the panes saved.
     */
    private val prefRepository by lazy { (activity.application as MyRadarApplication).prefRepository }
    /**
     * The activity's map prefs: they answer the renderer's reads and hold the map view that change
     * notices reach.
     */
    private val mapPrefs by lazy { activity.myRadarTectonicPrefs }

    /** The keys the map was told of, recorded on their way to the renderer stand-in. */
    private val changed = mutableListOf<String>()

    /**
     * Advances the main looper's clock by two seconds, so fragment transactions and posts due
     * within that time run before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun toolbarPressed(button: ToolbarButton) {
        ViewModelProvider(activity)[ToolbarViewModel::class.java].buttonPressed(button)
        idle()
    }

    private fun recordMapNotices() {
        // The !! fails if no map view is attached yet. The proxy implements only the
        // TectonicMapView interface, records onPrefChanged's first argument, and forwards every
        // call to the real view so the map keeps working.
        val map = mapPrefs.tectonicMapView!!
        mapPrefs.tectonicMapView = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TectonicMapView::class.java)) { _, method, args ->
            if (method.name == "onPrefChanged") changed += args[0] as String
            // A call with no parameters arrives with args set to null, hence the empty array.
            method.invoke(map, *(args ?: emptyArray()))
        } as TectonicMapView
    }

    /**
     * Asserts that the next started activity is the subscription screen. It then maps the
     * ENTITLEMENT_KEY extra, an ordinal, back to an Entitlement; a missing extra yields -1 and an
     * index exception.
     */
    private fun paywallFeature(): Entitlement? = shadowOf(activity).nextStartedActivity.let {
        assertEquals(SubscriptionActivity::class.java.name, it.component?.className)
        Entitlement.entries[it.getIntExtra("ENTITLEMENT_KEY", -1)]
    }

    /**
     * Idles after the click so its effects land before the assertions that follow.
     */
    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Each radar type is a CaptionedImageButtonView, and the click goes to its inner imageButton,
     * not to the wrapper.
     */
    private fun tapRadarType(view: View, id: Int) = click(view.findViewById<CaptionedImageButtonView>(id), R.id.imageButton)

    @Test
    fun aLayerSwitchAndARadarTypeAreSavedAndHandedToTheMapAndGatedOnesOpenThePaywall() {
        toolbarPressed(ToolbarButton.WEATHER_LAYERS)
        // single() asserts that exactly one weather-layers pane is attached.
        val pane = activity.supportFragmentManager.fragments.filterIsInstance<WeatherLayersFragment>().single()
        assertOnScreen(pane.requireView())
        // The pane's navigation host keeps its current screen in its own child fragment manager,
        // which is looked up again later when road weather opens.
        val screens = pane.childFragmentManager.findFragmentById(R.id.weatherLayersNavHost)!!.childFragmentManager
        val layers = screens.fragments.filterIsInstance<WeatherLayersPreferencesFragment>().single()
        val view = layers.requireView()
        // The extra-layer row serves as the list's last row; it must scroll clear of the floating
        // toolbar.
        assertAboveToolbar(view.findViewById(R.id.pref_extra_layer))
        // Recording starts only once the pane is open, so only notices caused by the taps below
        // are captured.
        recordMapNotices()

        // Earthquakes are on by default; a tap on their row turns them off, a second one back on.
        val earthquakes = view.findViewById<SwitchPreferenceView>(R.id.pref_earthquakes)
        assertEquals(activity.getString(R.string.layerEarthquakes), earthquakes.findViewById<TextView>(R.id.switchPreferenceTitle).text)
        assertTrue(earthquakes.value)
        // Each pass expects the state after one tap: first off, then on. The default given to get
        // is the opposite of the expected value, so a missing key fails instead of passing by
        // default.
        for (on in listOf(false, true)) {
            changed.clear()
            click(view, R.id.pref_earthquakes)
            assertEquals(on, prefRepository.get(WeatherLayerPrefs.earthquakesEnabledSetting, !on))
            assertEquals(on, mapPrefs.isPreferenceEnabled(PrefKeys.earthquakesStatus.name))
            // The list serves as the failure message and shows which keys were sent instead.
            assertTrue(changed.toString(), PrefKeys.earthquakesStatus.name in changed)
        }

        // A free radar type is stored and answered to the renderer; the gated ones open their
        // paywall and leave it as it was.
        tapRadarType(view, R.id.weatherTypeFifthButton)
        // The renderer-facing read must return SdRadar's code once the fifth button is tapped.
        assertEquals(RadarType.SdRadar.code, mapPrefs.getIntPreference(PrefKeys.weatherAnimationType.name))
        tapRadarType(view, R.id.weatherTypeThirdButton)
        assertEquals(Entitlement.PRO_RADAR, paywallFeature())
        tapRadarType(view, R.id.weatherTypeFourthButton)
        assertEquals(Entitlement.HISTORICAL_RADAR, paywallFeature())
        // After the two refused taps, the saved type is still SdRadar's code; 0 is returned only
        // if nothing is stored.
        assertEquals(RadarType.SdRadar.code, prefRepository.get(WeatherLayerPrefs.weatherAnimType, 0))

        // Hurricanes show their purchase button instead of the switch.
        assertFalse(view.findViewById<View>(R.id.pref_hurricanes).isShown)
        // The purchase button is found by id anywhere in the layers view, and the hurricanes
        // paywall must follow.
        click(view, R.id.purchaseButton)
        assertEquals(Entitlement.HURRICANES, paywallFeature())

        // Road weather's own screen: its nationwide mode is gated, and the local one stays picked.
        click(view.findViewById(R.id.pref_road_weather), R.id.switchPreferenceMoreSettings)
        val roadWeather = screens.fragments.filterIsInstance<RoadWeatherPreferencesFragment>().single().requireView()
        click(roadWeather, R.id.segmentedSecondButton)
        assertEquals(Entitlement.ROAD_WEATHER, paywallFeature())
        // The local mode in the first segment stays checked after the gated second segment is
        // refused.
        assertTrue(roadWeather.findViewById<RadioButton>(R.id.segmentedFirstButton).isChecked)
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Taps the map type whose picture is labelled [label]. */
    private fun tapMapType(pane: Fragment, label: Int) {
        // The ComposeView's first child is its Compose root, exposed as ViewRootForTest.
        val root = pane.requireView().findViewById<ComposeView>(R.id.compose_view).getChildAt(0) as ViewRootForTest
        // Searches the merged tree, so a description set on a child shows up on its clickable
        // ancestor. The label must equal one whole entry of the content-description list, and the
        // first such node in depth-first order that also has OnClick is pressed.
        nodes(root.semanticsOwner.rootSemanticsNode)
            .first { activity.getString(label) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun aPickedBaseMapIsSavedAndHandedToTheMapAndAviationChartsOpenThePaywall() {
        toolbarPressed(ToolbarButton.MAP_TYPES)
        val pane = activity.supportFragmentManager.fragments.filterIsInstance<MapTypesFragment>().single()
        // The pane must have reached the resumed state, not merely have been added.
        assertTrue(pane.isResumed)
        assertOnScreen(pane.requireView())
        // The theme draws the type names white: the pane under them is dark enough to read them.
        val background = (pane.requireView().background as? ColorDrawable)?.color
        // 4.5:1 is the WCAG minimum contrast for normal text; for comparison, white on pure black
        // scores 21.
        assertTrue("background $background", background != null && ColorUtils.calculateContrast(Color.WHITE, background) >= 4.5)
        recordMapNotices()

        tapMapType(pane, R.string.map_type_topo)
        // The base layer is stored as the tile type's ordinal; 0 is returned only if nothing is
        // stored.
        assertEquals(MapTileType.EarthTileTypeTopo.ordinal, prefRepository.get(BaseLayerPrefs.baseLayerName, 0))
        assertEquals(MapTileType.EarthTileTypeTopo.ordinal, mapPrefs.getIntPreference(PrefKeys.mapTileType2.name))
        assertTrue(changed.toString(), PrefKeys.mapTileType2.name in changed)

        // On a phone-sized window the pick closes the pane.
        assertTrue(activity.supportFragmentManager.fragments.none { it is MapTypesFragment })
        // The pane is gone, so this press opens a new instance.
        toolbarPressed(ToolbarButton.MAP_TYPES)
        val reopened = activity.supportFragmentManager.fragments.filterIsInstance<MapTypesFragment>().single()
        tapMapType(reopened, R.string.map_type_vfr)
        assertEquals(Entitlement.AVIATION_CHARTS, paywallFeature())
        // The refused aviation pick leaves the stored base layer at Topo.
        assertEquals(MapTileType.EarthTileTypeTopo.ordinal, prefRepository.get(BaseLayerPrefs.baseLayerName, 0))

        // Pressing the button while its pane is open closes the pane.
        toolbarPressed(ToolbarButton.MAP_TYPES)
        assertTrue(activity.supportFragmentManager.fragments.none { it is MapTypesFragment })
    }
}
