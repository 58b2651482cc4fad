/*
 * Tests DetailScreenViewModel with a DetailScreenDataSource whose five APIs come from
 * DetailsApiFactory. A test selects a map item whose URL points at DetailsStubServer and calls the
 * matching getter. It then awaits the Result that the returned LiveData emits, idling the main
 * looper until a value arrives. The server is started before each test and stopped after it.
 */
package com.ralnovik.android.myradar.details.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.details.network.DetailsApiFactory
import com.ralnovik.android.common.tectonic.model.mapitems.Earthquake
import com.ralnovik.android.common.tectonic.model.mapitems.TropicalWeatherOutlook
import com.ralnovik.android.myradar.details.api.DetailScreenDataSource
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.details.DetailsStubServer
import java.util.concurrent.TimeUnit

/**
 * Map-item details: the item's details URL is fetched through the app's detail APIs from
 * the details stand-in, with the related articles; a failing URL comes back as a failure, which the
 * details screens show as their error state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DetailScreenViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: DetailsStubServer
    private lateinit var viewModel: DetailScreenViewModel

    @Before
    fun setUp() {
        server = DetailsStubServer.start()
        // ignoreUnknownKeys keeps extra fields in the replies from failing decoding.
        val json = Json { ignoreUnknownKeys = true }
        // A lambda, so each factory call gets its own new Builder rather than one shared instance.
        val builder = { Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType())) }
        viewModel = DetailScreenViewModel(
            context,
            DetailScreenDataSource(
                DetailsApiFactory.provideEarthquakeApi(builder()),
                DetailsApiFactory.provideCycloneApi(builder()),
                DetailsApiFactory.provideTropicalWeatherOutlookApi(builder()),
                DetailsApiFactory.provideWeatherAlertApi(builder()),
                DetailsApiFactory.provideWildfireApi(builder())
            )
        )
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Takes the first non-null value from an observer that is never removed. Each loop runs 50 ms
     * of main-looper time; if nothing arrives within 10 s of wall clock, value!! throws and the
     * test fails.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        return value!!
    }

    /**
     * Properties are the title, the details URL, an empty datetime and the elapsed text, with a
     * 1x1 bitmap as the thumbnail.
     */
    private fun earthquake(url: String) = Earthquake(
        Earthquake.EarthquakeProperties("M 4", url, "", "1 h ago"),
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    )

    @Test
    fun earthquakeDetailsComeWithTheirArticles() {
        viewModel.selectMapItem(earthquake("${server.baseUrl}earthquake/us7000abcd"))
        // The Result holds a details-and-articles pair; getOrThrow rethrows a failure, so an error
        // fails the test here.
        val (details, articles) = viewModel.getEarthquakeDetails().await().getOrThrow()

        assertEquals("us7000abcd", details.id)
        assertTrue(details.displayTitle!!.startsWith("M "))
        // Both articles must come back, in server order.
        assertEquals(listOf("US7000ABCD earthquake report 1", "US7000ABCD earthquake report 2"), articles.map { it.title })
        // The item is taken once: a second request has none.
        assertNull(viewModel.mapItem)
    }

    @Test
    fun aFailingDetailsUrlGivesAFailure() {
        viewModel.selectMapItem(earthquake("${server.baseUrl}earthquake/no-such-id"))
        // An unknown id must surface as a failed Result, not a thrown exception.
        assertTrue(viewModel.getEarthquakeDetails().await().isFailure)
    }

    @Test
    fun tropicalOutlookShowsItsArea() {
        viewModel.selectMapItem(TropicalWeatherOutlook("${server.baseUrl}outlook/al93", "#FF8800"))
        val outlook = viewModel.getTwoDetails().await().getOrThrow()
        assertEquals("Area AL93", outlook.title)
        // The risk must be one of the three levels.
        assertTrue(outlook.risk in setOf("Low", "Medium", "High"))
    }
}
