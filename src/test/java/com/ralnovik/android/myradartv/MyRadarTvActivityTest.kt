/*
 * Runs MyRadarTvActivity under a landscape television configuration against GeolocationStubServer,
 * whose base URL each test writes into the app's prefs for both the IP and the ZIP lookups. The
 * tests act as a remote does, through onKeyDown and view clicks, and check how activityMode moves
 * among WELCOME_WIZARD, RADAR, TOP_MENU, SETTINGS_MENU, the stream modes and RADAR_ZOOMING.
 * awaitMain alternates idling the main looper with short sleeps until a condition holds. Values a
 * test puts into the app's preferences before building the activity decide its path, such as
 * skipping the welcome wizard.
 */
package com.ralnovik.android.myradartv

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import android.view.View
import app.prefs2.BaseLayerPrefs
import app.prefs2.HomePrefs
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarType
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradartv.geolocation.GeolocationApiFactory
import com.ralnovik.android.tectonic.PrefKeys
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
import java.util.concurrent.TimeUnit
import stubs.geolocation.GeolocationStubServer
import stubs.video.VideoStubServer

/**
 * The TV activity on a television, as a new viewer meets it, with its IP and ZIP-code
 * geolocation on the geolocation stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "land-television-xhdpi")
class MyRadarTvActivityTest {

    /**
     * The activity reads the lookup URLs from this app's prefRepository, and the tests read home,
     * zoom, map type and layers back from it.
     */
    private val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
    private lateinit var server: GeolocationStubServer

    @Before
    fun pointAtTheStandIn() {
        server = GeolocationStubServer.start()
        app.prefRepository.putString(GeolocationApiFactory.IP_GEOLOCATION_BASE_PREF, server.baseUrl)
        app.prefRepository.putString(GeolocationApiFactory.ZIP_GEOLOCATION_BASE_PREF, server.baseUrl)
    }

    @After
    fun stop() = server.stop()

    /** Lets the main thread run until the condition holds (the lookups run on other threads). */
    private fun awaitMain(condition: () -> Boolean) {
        // Allows ten seconds of wall time; check throws "Timed out" once that passes with the
        // condition still false.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /**
     * Calls onKeyDown directly with a new ACTION_DOWN event and returns whether the activity
     * handled the key.
     */
    private fun key(activity: MyRadarTvActivity, keyCode: Int) =
        activity.onKeyDown(keyCode, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))

    @Test
    fun aNewViewerIsWelcomedWithTheDetectedPlace_whichBecomesHome_thenTheRemoteOpensTheMenu() {
        val activity = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()

        // No home is configured in this test, so the activity opens in WELCOME_WIZARD with its
        // alert dialog showing.
        assertEquals(MyRadarTvActivity.Mode.WELCOME_WIZARD, activity.activityMode)
        assertTrue(activity.findViewById<View>(R.id.radarLegend).isShown)
        val welcome = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(welcome.isShowing)
        val useDetected = welcome.findViewById<Button>(R.id.useDetectedLocationButton)
        // The stand-in places the loopback address in "Net 127.0", region "US".
        awaitMain { useDetected.text == activity.getString(R.string.tv_use_detected_location_in, "Net 127.0, US") }

        // Accepting the detected place stores it as home and switches to RADAR. The main looper is
        // idled once so that work runs before the checks.
        useDetected.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(app.prefRepository.get(HomePrefs.hasConfiguredHome, false))
        // Coordinates are compared within 0.01 of what the server returns for the loopback
        // address.
        assertEquals(25.0f, app.prefRepository.get(PrefKeys.locationLatitude, 0f), 0.01f)
        assertEquals(-83.87f, app.prefRepository.get(PrefKeys.locationLongitude, 0f), 0.01f)
        assertEquals(MyRadarTvActivity.Mode.RADAR, activity.activityMode)

        val map = activity.findViewById<TectonicMapSurfaceView>(R.id.map_view)
        // DPAD_RIGHT must pan the map so that its center longitude grows.
        val longitude = map.mapCenter.longitude
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(map.mapCenter.longitude > longitude)

        // MENU toggles between TOP_MENU and RADAR, and DPAD_CENTER from RADAR enters
        // RADAR_ZOOMING. Each key must report that it was handled.
        assertTrue(key(activity, KeyEvent.KEYCODE_MENU))
        assertEquals(MyRadarTvActivity.Mode.TOP_MENU, activity.activityMode)
        assertTrue(key(activity, KeyEvent.KEYCODE_MENU))
        assertEquals(MyRadarTvActivity.Mode.RADAR, activity.activityMode)
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_CENTER))
        assertEquals(MyRadarTvActivity.Mode.RADAR_ZOOMING, activity.activityMode)
    }

    @Test
    fun anUnknownZipCodeShowsTheInvalidCodeToast_aKnownOneMovesHomeIntoItsRegion() {
        // hasConfiguredHome is set before the build, so the wizard is skipped and the ZIP input
        // can be opened directly.
        app.prefRepository.put(HomePrefs.hasConfiguredHome, true)
        val activity = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()
        val zipInput = activity.findViewById<EditText>(R.id.et_zipcode)

        // Opens the ZIP input, types the code and sends IME_ACTION_DONE, which submits it as the
        // keyboard's Done key would.
        fun enterZip(zip: String) {
            activity.showZipCodeInput()
            zipInput.setText(zip)
            zipInput.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }

        enterZip("00123")
        // The server does not know this code, so the invalid-code toast appears.
        awaitMain { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.invalid_zipcode) }

        enterZip("78701")
        // A known code ends with zoom 10 being saved, so the wait ends once the new home has been
        // written. The saved coordinates must then fall inside the asserted box.
        awaitMain { app.prefRepository.get(HomePrefs.mapZoomSetting, 0f) == 10f }
        val latitude = app.prefRepository.get(PrefKeys.locationLatitude, 0f)
        val longitude = app.prefRepository.get(PrefKeys.locationLongitude, 0f)
        assertTrue(latitude in 26f..37f && longitude in -106.5f..-89f)
    }

    @Test
    fun theSettingsMenuSavesTheMapTypeAndALayer_andANewStartReadsThemBack() {
        app.prefRepository.put(HomePrefs.hasConfiguredHome, true)
        // The radar switch toggles, so the expected value is the opposite of whatever was stored
        // before the test.
        val radarWasOn = app.prefRepository.get(WeatherLayerPrefs.radarEnabled, false)
        val activity = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()

        key(activity, KeyEvent.KEYCODE_MENU)
        activity.findViewById<View>(R.id.settings_button).performClick()
        assertEquals(MyRadarTvActivity.Mode.SETTINGS_MENU, activity.activityMode)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.settings_view).visibility)

        // The map-type dialog's entry at position 2 is saved as baseLayerName 2, which reads back
        // as "Aerial".
        activity.findViewById<PreferenceView>(R.id.mapTypePrefView).performClick()
        val mapTypes = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        mapTypes.listView.performItemClick(null, 2, 2L)
        activity.findViewById<SwitchPreferenceView>(R.id.radarPrefView).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(2, app.prefRepository.get(BaseLayerPrefs.baseLayerName, -1))
        assertEquals(!radarWasOn, app.prefRepository.get(WeatherLayerPrefs.radarEnabled, radarWasOn))

        // A second activity on the same prefs must show the saved values both in the settings
        // panel and in the TV root prefs.
        val again = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()
        assertEquals("Aerial", again.findViewById<PreferenceView>(R.id.mapTypePrefView).summary)
        assertEquals(!radarWasOn, again.findViewById<SwitchPreferenceView>(R.id.radarPrefView).getValue())
        assertEquals(!radarWasOn, again.findViewById<SwitchPreferenceView>(R.id.switchRadarTvRootPref).getValue())
        assertEquals("Aerial", again.findViewById<PreferenceView>(R.id.prefMapTypeTvRootPref).summary)
    }

    @Test
    fun theSettingsPanelsRadarTypeStoresTheCodeOfThePickedEntry() {
        app.prefRepository.put(HomePrefs.hasConfiguredHome, true)
        // Starting from SdRadar makes picking HdRadar a real change. The stored value is the
        // entry's code, not its list position.
        app.prefRepository.put(WeatherLayerPrefs.weatherAnimType, RadarType.SdRadar.code)
        val activity = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()

        activity.findViewById<PreferenceView>(R.id.prefRadarTypeTvRootPref).performClick()
        val radarTypes = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // the second entry, "HD radar"
        radarTypes.listView.performItemClick(null, 1, 1L)
        ShadowLooper.idleMainLooper()

        assertEquals(RadarType.HdRadar.code, app.prefRepository.get(WeatherLayerPrefs.weatherAnimType, -1))
    }

    @Test
    fun theLiveStreamsListShowsTheStandInsCameras_selectingOnePansToIt_clickingPlaysIt() {
        app.prefRepository.put(HomePrefs.hasConfiguredHome, true)
        // The video server runs only in this test and is stopped in finally, even when an
        // assertion fails.
        val videos = VideoStubServer.start(8101)
        try {
            val activity = Robolectric.buildActivity(MyRadarTvActivity::class.java).setup().get()
            val streams = activity.findViewById<LiveStreamList>(R.id.live_stream_list)
            // The stub serves three streams, and the first is titled "Camera 1".
            awaitMain { streams.adapter.count == 3 }
            assertEquals("Camera 1", streams.adapter.getItem(0)!!.organizationTitle)

            key(activity, KeyEvent.KEYCODE_MENU)
            // The list already holds a selection, so its stream is previewed at once.
            activity.findViewById<View>(R.id.live_streams_button).performClick()
            assertEquals(MyRadarTvActivity.Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB, activity.activityMode)

            val second = streams.adapter.getItem(1)!!
            // The listener is called directly to select the second row. Idling one second of
            // looper time lets the map pan to that stream's location.
            streams.listView.onItemSelectedListener!!.onItemSelected(streams.listView, View(activity), 1, 1L)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val center = activity.findViewById<TectonicMapSurfaceView>(R.id.map_view).mapCenter
            assertEquals(second.location.latitude, center.latitude, 0.01)

            // Clicking the same row plays it and moves the mode to PLAYING_LIVE_STREAM.
            streams.listView.performItemClick(null, 1, 1L)
            assertEquals(MyRadarTvActivity.Mode.PLAYING_LIVE_STREAM, activity.activityMode)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The clicked stream plays on, shown full size over the map.
            val frame = activity.findViewById<View>(R.id.video_frame)
            // After another second, the video frame is fully opaque and as wide as the map view.
            assertEquals(1f, frame.alpha)
            assertEquals(activity.findViewById<View>(R.id.map_view).width, frame.width)
        } finally {
            videos.stop()
        }
    }
}
