/*
 * Tests of MyRadarTectonicPrefs under a plain Application. Its dependencies are built by hand and
 * all share one PrefRepository over its own DataStore file. Values are written with put and read
 * back through the string-keyed getters the renderer calls, isPreferenceEnabled and
 * getIntPreference, using PrefKeys entry names. Change notices are captured by a proxy map view;
 * they may arrive later or on another thread, so that test polls for up to five seconds. The
 * Unconfined scope given to the dependencies is cancelled after each test.
 */
package com.ralnovik.android.myradar.tectonic

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.prefs2.RadarPrefs
import app.prefs2.WeatherLayerPrefs
import app.prefs2.WildfirePrefs
import com.google.android.gms.common.GoogleApiAvailability
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.config.WuConfigApiFactory
import com.ralnovik.android.myradar.billing.GoogleBilling
import com.ralnovik.android.myradar.billing.PurchaseCache
import location.provider.LocationProviderFactory
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.android.TectonicMapView
import java.io.File
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The map's settings as the renderer reads them: each layer switch and map setting is stored in the
 * app's prefs and answered to the renderer through MyRadarTectonicPrefs' shims.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyRadarTectonicPrefsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined starts coroutines on the calling thread. This scope is handed to analytics,
     * billing, WuConfig and the prefs object, and tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(context.filesDir, "datastore/map.preferences_pb")
        },
        null
    )

    /** Built as the app's component builds it, with the stand-in billing store (unpaid). */
    private fun tectonicPrefs(): MyRadarTectonicPrefs {
        // The Play services version that a merged manifest would declare; the app's manifest
        // doesn't have it yet, and the location provider reads it.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        val locationManager = LocationProviderFactory.getLocationManager(context)
        // The location provider sits on the platform location manager, which is also passed in on
        // its own.
        val locationProvider = MyRadarLocationProvider(
            context, prefRepository,
            LocationProviderFactory.createLocationManagerProvider(locationManager),
            locationManager
        )
        val billing = GoogleBilling(
            context, Analytics(context, prefRepository, locationProvider, scope), PurchaseCache(prefRepository),
            prefRepository, scope, scope, emptyList()
        )
        val wuConfig = WuConfig(prefRepository, WuConfigApiFactory.provideWuConfigApi(context, Retrofit.Builder()), scope)
        // Every dependency here shares the one prefRepository, so a put in a test is visible to
        // the prefs object.
        return MyRadarTectonicPrefs(context, prefRepository, FileStore(context), billing, wuConfig, scope)
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun aLayerSwitchIsAnsweredToTheRendererAndItsChangeIsSentToTheMap() {
        val prefs = tectonicPrefs()
        val changed = Collections.synchronizedList(mutableListOf<String>())
        // The proxy records onPrefChanged's key and returns null for every call instead of
        // reaching a real map.
        prefs.tectonicMapView = Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(TectonicMapView::class.java)
        ) { _, method, args ->
            if (method.name == "onPrefChanged") changed += args[0] as String
            null
        } as TectonicMapView

        prefRepository.put(WeatherLayerPrefs.radarEnabled, false)
        // With radar off, the renderer reads the animation status as disabled.
        assertFalse(prefs.isPreferenceEnabled(PrefKeys.weatherAnimationStatus.name))

        prefRepository.put(WeatherLayerPrefs.radarEnabled, true)
        assertTrue(prefs.isPreferenceEnabled(PrefKeys.weatherAnimationStatus.name))
        // The notice may arrive later or on another thread, so the test polls every 20 ms for up
        // to five seconds; the synchronized list lets that thread append while this one reads.
        val deadline = System.currentTimeMillis() + 5_000
        while (PrefKeys.weatherAnimationStatus.name !in changed && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(changed.toString(), PrefKeys.weatherAnimationStatus.name in changed)
    }

    @Test
    fun computedShimsCombineTheirPrefs() {
        val prefs = tectonicPrefs()

        // Hotspots show only with both the wildfire layer and its hotspot option on.
        prefRepository.put(WildfirePrefs.wildfiresHotspotsEnabled, true)
        prefRepository.put(WeatherLayerPrefs.wildfiresEnabled, false)
        // With the hotspot option on but the wildfire layer off, hotspots read as disabled.
        assertFalse(prefs.isPreferenceEnabled(PrefKeys.hotspotStatus.name))
        prefRepository.put(WeatherLayerPrefs.wildfiresEnabled, true)
        assertTrue(prefs.isPreferenceEnabled(PrefKeys.hotspotStatus.name))

        // The per-station loop length is the stored layer count, a float, as an integer.
        prefRepository.put(RadarPrefs.radarLayers, 12f)
        // Stored as 12f and read as 12; the float is converted to an integer.
        assertEquals(12, prefs.getIntPreference(PrefKeys.weatherAnimationPerStationLoopLength.name))

        // Dynamic markers go with ads: this package is the pro version (MyRadarBilling.hasNoAds),
        // so even an unpaid user gets none.
        assertFalse(prefs.isPreferenceEnabled(PrefKeys.dynamicMarkersStatus.name))
    }

    @Test
    fun aKeyWithNoShimFallsBackToWhatIsStoredUnderItsName() {
        val prefs = tectonicPrefs()
        // Strings are stored under names that no shim claims.
        prefRepository.putString("kSomeUnknownKey", "12")
        prefRepository.putString("kOtherUnknownKey", "twelve")

        // A numeric string is parsed to its integer, here 12.
        assertEquals(12, prefs.getIntPreference("kSomeUnknownKey"))
        // A non-numeric string yields 0 instead of throwing.
        assertEquals(0, prefs.getIntPreference("kOtherUnknownKey"))
    }
}
