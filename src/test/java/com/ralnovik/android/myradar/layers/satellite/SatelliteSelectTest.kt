/*
 * Builds SatelliteViewModel over the satellite API and a DataStore-backed PrefRepository, then
 * checks the featured list, a saved pick and lookup by catalogue number against
 * SatellitesStubServer. The server starts when each test instance is built, and tearDown stops it
 * unless a test has already stopped it and cleared the field. Each LiveData result goes through
 * await, which runs the Robolectric main looper until a value arrives.
 */
package com.ralnovik.android.myradar.layers.satellite

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.di.ApiServiceModule
import com.ralnovik.android.di.NetModule
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.satellites.SatellitesStubServer

/**
 * The satellite layer's picker: SatelliteViewModel on network.SatelliteApi as the app builds
 * it (satellites_base_url), against the stand-in catalogue on that port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SatelliteSelectTest {
    private val context: Context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nullable so a test can stop the server early and set it to null, which leaves tearDown
     * nothing to stop.
     */
    private var server: SatellitesStubServer? = SatellitesStubServer.start(8096)
    /**
     * Preferences are kept in a DataStore file under the app's files directory and written on an
     * IO scope.
     */
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(context.filesDir, "datastore/satellites.preferences_pb")
        },
        null
    )
    private val viewModel = SatelliteViewModel(
        ApiServiceModule.provideSatelliteApi(context, NetModule.provideRetrofit(OkHttpClient(), Json)),
        prefRepository
    )

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun <T> LiveData<T>.await(): T {
        // The done flag, not value, marks that something arrived, because the LiveData may deliver
        // null, as getSatelliteById does for an unknown number.
        var done = false
        var value: T? = null
        observeForever { value = it; done = true }
        val deadline = System.currentTimeMillis() + 10_000
        // Runs the main looper every 20 ms for up to 10 seconds, then fails with "no value came"
        // if nothing was delivered.
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("no value came", done)
        // The unchecked cast lets a delivered null come back when T is nullable.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun pickingAListedSatelliteSavesItForTheMap() {
        val listed = viewModel.getFeaturedSatellites().await()
        assertEquals(listOf("25544", "48274", "20580", "33591"), listed.map { it.id })

        val hubble = listed.first { it.id == "20580" }
        viewModel.saveSatellite(hubble)
        // The saved pick is the display name followed by the catalogue number in brackets, so HST
        // with 20580 gives "HST (20580)".
        assertEquals("HST (20580)", prefRepository.get(SatellitePrefKeys.selectedPrefKey, ""))
        assertEquals(hubble.orbitUrl, prefRepository.get(PrefKeys.satelliteTleUrl, ""))
        assertTrue(hubble.orbitUrl.endsWith("/orbits/20580/3le"))
    }

    @Test
    fun searchFindsACatalogueNumberAndNothingElse() {
        assertEquals("NOAA 19", viewModel.getSatelliteById("33591").await()?.displayName)
        // An unknown number delivers a null value rather than no value, so await still returns and
        // the null is checked.
        assertNull(viewModel.getSatelliteById("99999").await())

        // With the server down the picker gets an empty list rather than an error.
        server?.stop()
        server = null
        assertEquals(emptyList<Any>(), viewModel.getFeaturedSatellites().await())
    }
}
