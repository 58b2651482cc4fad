/*
 * Checks a TectonicBindingProvider built over historicalRadarBindings, which answers the
 * preference reads and key-change callbacks the map renderer makes. The provider reads a
 * PrefRepository backed by its own DataStore file. It also gets a FileStore and a WuConfig that
 * share the test's coroutine scope. The first test shows that the bindings fix some values
 * whatever the shared prefs hold. The second shows that app-side keys reach the renderer under its
 * key names and that a change is reported through the callback.
 */
package com.ralnovik.android.myradar.historicalradar

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarType
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.config.WuConfigApiFactory
import com.ralnovik.android.myradar.historicalradar.tectonic.historicalMapTypeKey
import com.ralnovik.android.myradar.historicalradar.tectonic.historicalRadarBindings
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.tectonic.PrefKeys
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * The historical radar map as its renderer reads it: the provider the screen wires to its
 * map view answers from the historical radar bindings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoricalRadarBindingsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Unconfined runs collectors on whichever thread resumes them, so callbacks can arrive from
     * DataStore's IO threads; tearDown cancels this scope after each test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(context.filesDir, "datastore/historical.preferences_pb")
        },
        null
    )
    private val provider = TectonicBindingProvider(
        context, historicalRadarBindings, prefRepository, FileStore(context),
        WuConfig(prefRepository, WuConfigApiFactory.provideWuConfigApi(context, Retrofit.Builder()), scope), scope
    )

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun theRadarIsAlwaysTheHistoricalOneWhateverTheMainMapShows() {
        // These prefs would turn the radar off and pick the HD radar on the main map; the
        // assertions below show the bindings answer the same regardless.
        prefRepository.put(WeatherLayerPrefs.radarEnabled, false)
        prefRepository.put(PrefKeys.weatherAnimationType, RadarType.HdRadar.code)

        assertTrue(provider.isPreferenceEnabled(PrefKeys.weatherAnimationStatus.name))
        assertEquals(RadarType.HistoricalRadar.code, provider.getIntPreference(PrefKeys.weatherAnimationType.name))
        // The loop length comes back as 125 from the bindings, with no pref set for it here.
        assertEquals(125, provider.getIntPreference(PrefKeys.weatherAnimationHistoricalRadarLoopLength.name))
    }

    @Test
    fun theChosenMapTypeAndDateReachTheRendererAndTheirChangesAreSent() {
        // The list is synchronized because the callback adds to it from a coroutine while the test
        // thread reads it.
        val changed = Collections.synchronizedList(mutableListOf<String>())
        provider.setTectonicKeyChangeCallback(scope) { changed += it }
        // Changes count from the first stored snapshot, which the collector reads on IO.
        Thread.sleep(300)

        // The app stores the map type under its own key, and the renderer reads it back as
        // mapTileType2.
        prefRepository.put(historicalMapTypeKey, 2)
        prefRepository.put(PrefKeys.weatherAnimationHistoricalRadarTimeStamp, "20240408T1800")

        assertEquals(2, provider.getIntPreference(PrefKeys.mapTileType2.name))
        // The timestamp passes through as the same string.
        assertEquals("20240408T1800", provider.getStringPreference(PrefKeys.weatherAnimationHistoricalRadarTimeStamp.name))
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds, because the change callback fires after the DataStore write,
        // on another thread.
        while (PrefKeys.mapTileType2.name !in changed && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(changed.toString(), PrefKeys.mapTileType2.name in changed)
    }
}
