/*
 * Builds LocationSearchViewModel by hand from its collaborators: a PrefRepository on its own
 * DataStore file, a location provider over the system LocationManager, and a
 * LocationSearchRepository whose GeocodeApi and RoutecastApi point at SearchStubServer. A
 * TectonicMapInterface is bound to a TectonicMapViewAdapter that the tests read the map centre
 * from. Each test changes the query and then advances the main looper with awaitSearch until
 * results or a UI state appear, then checks the results, the state or the map centre.
 */
package com.ralnovik.android.myradar.search.viewmodel

import android.content.Context
import android.location.LocationManager
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.RemoteConfig
import location.provider.LocationProviderFactory
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.search.api.GeocodeApi
import com.ralnovik.android.search.api.RoutecastApi
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import com.ralnovik.android.search.repository.RecentSearchRepository
import com.ralnovik.android.tectonic.android.TectonicMapViewAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.search.SearchStubServer
import java.util.concurrent.TimeUnit

/**
 * Location search: the typed query goes through LocationSearchRepository's GeocodeApi to
 * the geocoding stand-in, the places come back as results, and tapping one recentres the map.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocationSearchViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val json = Json { ignoreUnknownKeys = true }
    private lateinit var server: SearchStubServer
    private lateinit var mapView: TectonicMapViewAdapter
    private lateinit var viewModel: LocationSearchViewModel

    @Before
    fun setUp() {
        // No port is given here; the Retrofit clients read server.baseUrl instead of a fixed port.
        server = SearchStubServer.start()
        val prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("location_search_test") },
            null
        )
        val scope = CoroutineScope(Dispatchers.IO)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locationProvider = MyRadarLocationProvider(
            context, prefs, LocationProviderFactory.createLocationManagerProvider(locationManager), locationManager
        )
        // A lambda so each call gets a new Retrofit.Builder; both APIs are then built on the
        // server's base URL.
        val retrofit = { Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType())) }
        val repository = LocationSearchRepository(
            retrofit().baseUrl(server.baseUrl).build().create(GeocodeApi::class.java),
            retrofit().baseUrl(server.baseUrl).build().create(RoutecastApi::class.java),
            locationProvider,
            FileStore(context),
            NetworkConfig(RemoteConfig(scope, json))
        )
        val mapInterface = TectonicMapInterface(json)
        mapView = TectonicMapViewAdapter(context)
        // The map view must be bound before the view model uses the interface, because
        // onSearchResultTapped moves this adapter's centre.
        mapInterface.setMapView(mapView)
        viewModel = LocationSearchViewModel(
            context, prefs, repository, RecentSearchRepository(prefs, json, scope), mapInterface,
            Analytics(context, prefs, locationProvider, scope)
        )
    }

    @After
    fun tearDown() = server.stop()

    /** Lets the 300 ms typing pause pass and the request come back. */
    private fun awaitSearch(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // A do-while idles at least once; each pass advances 400 ms of main-looper time, past the
        // 300 ms pause. It repeats until done() holds or 10 s of wall time pass, and it does not
        // fail on its own, so callers assert afterwards.
        do {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    @Test
    fun typedQueryListsPlacesAndTappingOneRecentresTheMap() {
        viewModel.onQueryChanged("denver")
        awaitSearch { viewModel.getSearchResultItems().isNotEmpty() }

        val results = viewModel.getSearchResultItems().filterIsInstance<SearchResult.LocationSearchResult>()
        assertTrue(results.isNotEmpty())
        // Every result must start with "Denver" and carry the query that produced it.
        assertTrue(results.all { it.name.startsWith("Denver") && it.query == "denver" })
        // Once results are listed, the UI state is back to Idle.
        assertEquals(SearchUiState.Idle, viewModel.getUiState())

        val picked = results.last()
        viewModel.onSearchResultTapped(picked)
        // The map centre must be within 1e-4 degrees of the tapped place's location.
        assertEquals(picked.location!!.latitude, mapView.mapCenter.latitude, 1e-4)
        assertEquals(picked.location!!.longitude, mapView.mapCenter.longitude, 1e-4)
    }

    @Test
    fun shortQueriesSearchNothingAndAnEmptyAnswerSaysSo() {
        viewModel.onQueryChanged("de")
        // A full second passes, well beyond the typing pause, and "de" still lists nothing, so a
        // two-character query is never searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(viewModel.getSearchResultItems().isEmpty())

        // Three characters reach the server, which finds nothing for two letters and a space.
        viewModel.onQueryChanged("de ")
        // The server answers "de " with no places, which the view model shows as NoResults rather
        // than an empty Idle list.
        awaitSearch { viewModel.getUiState() is SearchUiState.NoResults }
        assertTrue(viewModel.getUiState() is SearchUiState.NoResults)
    }

    @Test
    fun unreachableServerShowsTheSearchError() {
        // Stopping the server first makes the request fail, so the state becomes Error and no
        // results are listed.
        server.stop()
        viewModel.onQueryChanged("denver")
        awaitSearch { viewModel.getUiState() is SearchUiState.Error }
        assertTrue(viewModel.getUiState() is SearchUiState.Error)
        assertTrue(viewModel.getSearchResultItems().isEmpty())
    }
}
