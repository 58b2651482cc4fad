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
import app.flow.FlowStep
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModel
import com.ralnovik.android.tectonic.PrefKeys
import app.prefs2.WeatherLayerPrefs
import com.google.android.gms.maps.model.LatLng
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
 * flow of MyDrivesAccountActivity (its view model) registering with the SDK's stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyDrivesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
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
        AritySDKInitializer().create(context)
        val json = Json { ignoreUnknownKeys = true }
        prefs = PrefRepository(context, PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("mydrives_test") }, null)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = MyRadarLocationProvider(
            context, prefs, LocationProviderFactory.createLocationManagerProvider(locationManager), locationManager
        )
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
        stub.stop()
        val viewModel = MyDrivesAccountViewModel(context, provider)
        val steps = mutableListOf<FlowStep>()
        viewModel.events.observeForever { steps.add(it) }

        viewModel.onOptInChanged(false)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onNextBtnClicked()
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onNextBtnClicked()
        // The SDK reports the failure first, then opts out and tears itself down on its own thread.
        val deadline = System.currentTimeMillis() + 20_000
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

    @Test
    fun aTappedCommuteIsDrawnOnTheMapAsItsRouteAndClearedAgain() {
        val viewModel = ArityViewModel(provider, prefs, Json { ignoreUnknownKeys = true })
        val commute = MyDrivesCommute(
            "c-1", "Home", "Work", "25 min", "8:05 AM",
            listOf(LatLng(28.54, -81.38), LatLng(28.56, -81.36), LatLng(28.60, -81.33))
        )

        viewModel.onCommuteItemTapped(commute)

        assertTrue(prefs.get(PrefKeys.localRouteStatus, false))
        assertTrue(prefs.get(WeatherLayerPrefs.roadWeatherEnabled, false))
        val route = prefs.get(PrefKeys.localRouteGeoJsonContent, "")
        assertTrue(route, route.contains("LineString") && route.contains("-81.36") && route.contains("marker_destination"))

        viewModel.clearSelection()
        assertFalse(prefs.get(PrefKeys.localRouteStatus, true))
        assertEquals("", prefs.get(PrefKeys.localRouteGeoJsonContent, ""))
    }
}
