/*
 * Uses a plain Application, so MyRadarApplication's start never runs. setUp builds each part by
 * hand: the SDK's context through AritySDKInitializer, a DataStore-backed PrefRepository, a
 * location provider, Analytics and a RemoteConfig, all feeding MyDrivesProvider. Each test gets a
 * fresh ArityStubServer, whose address goes into the SDK's preferences. The tests cover a start
 * that is not eligible, an opt-in that fails with the server stopped, and commutes read back after
 * a direct start, listed in MyRoutesView and drawn on the map through preferences. tearDown
 * removes the SDK instance, stops the server and cancels the shared IO scope.
 */
package com.ralnovik.android.myradar.mydrives

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.flow.AppInitState
import app.flow.FlowStep
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.ui.view.MyRoutesView
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModel
import com.ralnovik.android.tectonic.PrefKeys
import app.prefs2.WeatherLayerPrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.util.requiredPermissions
import com.selrator.appex.AritySDK
import com.selrator.appex.initialization.AritySDKInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.json.Json
import location.provider.LocationProviderFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.arity.ArityStubServer

/**
 * My Drives as the app joins it: MyDrivesProvider (the SDK's provider) built as the app's
 * component builds it, started at app start only when every condition holds, and the account
 * flow of MyDrivesAccountActivity (its view model) registering with the SDK's stand-in server,
 * and the commutes that ArityViewModel reads back from it into My Routes and onto the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyDrivesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Shared by RemoteConfig and Analytics and cancelled in tearDown, so their background work
     * ends with each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var stub: ArityStubServer
    private lateinit var provider: MyDrivesProvider
    private lateinit var prefs: PrefRepository

    @Before
    fun setUp() {
        stub = ArityStubServer.start()
        context.getSharedPreferences("com.selrator.appex.preferences", Context.MODE_PRIVATE).edit()
            .putString("api_base_url", stub.baseUrl).commit()
        shadowOf(context).grantPermissions(*requiredPermissions.filterNotNull().toTypedArray())
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setIgnoringBatteryOptimizations(context.packageName, true)
        // Does by hand what androidx.startup does in the app: gives the SDK its context before the
        // provider uses it.
        AritySDKInitializer().create(context)
        val json = Json { ignoreUnknownKeys = true }
        prefs = PrefRepository(context, PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("mydrives_test") }, null)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = MyRadarLocationProvider(
            context, prefs, LocationProviderFactory.createLocationManagerProvider(locationManager), locationManager
        )
        // Nothing here fetches this RemoteConfig. The first test expects its My Drives flag to
        // read as off.
        val remoteConfig = RemoteConfig(scope, json)
        provider = MyDrivesProvider(remoteConfig, Analytics(context, prefs, location, scope), NetworkConfig(remoteConfig))
    }

    @After
    fun tearDown() {
        AritySDK.removeInstance()
        stub.stop()
        scope.cancel()
    }

    @Test
    fun atAppStartTheSdkStaysOffWhileTheUserHasNotOptedInAndTheRemoteFlagIsOff() {
        // The user has not opted in and the flag is off, so the provider must start nothing and
        // contact no server. It still creates the My Drives notification channel.
        provider.initializeIfEligible(context)

        assertFalse(provider.isArityEnabled)
        assertFalse(provider.isStarted)
        assertFalse(AritySDK.isInitialized())
        assertEquals(emptyList<String>(), stub.requests.toList())
        val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("MyDrivesNotificationChannel"))
    }

    @Test
    fun optingInWhileTheSdkServerCannotBeReachedShowsTheFailure() {
        // Stopping the server first makes the enrollment call fail.
        stub.stop()
        val viewModel = MyDrivesAccountViewModel(context, provider)
        val steps = mutableListOf<FlowStep>()
        viewModel.events.observeForever { steps.add(it) }

        // onOptInChanged(false) opens the flow at the start screen. Each Next then advances one
        // step, from start to consent to progress.
        viewModel.onOptInChanged(false)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onNextBtnClicked()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onNextBtnClicked()
        // The SDK reports the failure first, then opts out and tears itself down on its own thread.
        val deadline = System.currentTimeMillis() + 20_000
        // Waiting for the failure step alone could leave isInitialized still true when it is
        // checked below.
        while ((steps.lastOrNull() != FlowStep.ShowOptInFailure || AritySDK.isInitialized()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(
            listOf(FlowStep.ShowStartScreen, FlowStep.ShowDataConsentScreen, FlowStep.ShowOptInProgress, FlowStep.ShowOptInFailure),
            steps
        )
        assertFalse(provider.isOptedIn())
        assertFalse(AritySDK.isInitialized())
    }

    /** The read-back: the commutes of an opted-in driver come from the SDK's server into My Routes. */
    @Test
    fun anOptedInDriversCommutesShowInMyRoutesAndATappedOneIsDrawnOnTheMap() {
        // initialize skips the eligibility checks of initializeIfEligible and starts the SDK
        // directly.
        provider.initialize()
        // This single 20-second deadline covers both this wait and the wait for commutes below.
        val deadline = System.currentTimeMillis() + 20_000
        while (provider.events.value !is AppInitState.InitializationSuccess && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val viewModel = ArityViewModel(provider, prefs, Json { ignoreUnknownKeys = true })
        // Only the third callback, the commute tap, is wired to the view model.
        val routes = MyRoutesView(context).apply { setCallbacks({}, {}, viewModel::onCommuteItemTapped) }
        var result: Result<List<MyDrivesCommute>?>? = null
        viewModel.retrieveAllUserCommutes().observeForever { result = it; routes.setResult(it) }
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val commutes = result!!.getOrThrow()!!
        assertEquals(2, commutes.size)
        assertTrue(commutes.all { it.gpsTrail.size > 2 && it.durationText.isNotEmpty() })
        val list = (0 until routes.childCount).map(routes::getChildAt).filterIsInstance<RecyclerView>().single()
        // The view is never attached to a window, so the RecyclerView is measured and laid out by
        // hand at 1080 pixels wide and up to 1920 high. Without a layout it would create no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.childCount)
        // Tapping the second row turns on the local route and road weather and stores that
        // commute's trail as GeoJSON.
        list.getChildAt(1).performClick()

        assertTrue(prefs.get(PrefKeys.localRouteStatus, false))
        assertTrue(prefs.get(WeatherLayerPrefs.roadWeatherEnabled, false))
        val route = prefs.get(PrefKeys.localRouteGeoJsonContent, "")
        // The second point's longitude ties the stored LineString to the tapped commute rather
        // than to the first one.
        assertTrue(route, route.contains("LineString") && route.contains(commutes[1].gpsTrail[1].longitude.toString()))
        viewModel.clearSelection()
        // The default is true, so reading false proves clearSelection wrote the value.
        assertFalse(prefs.get(PrefKeys.localRouteStatus, true))
        assertEquals("", prefs.get(PrefKeys.localRouteGeoJsonContent, ""))
    }
}
