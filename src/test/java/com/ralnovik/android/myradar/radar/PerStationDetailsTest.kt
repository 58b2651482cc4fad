/*
 * Checks the station metadata that PerStationDetailsViewModel loads through the API built by
 * PerStationApiFactory on NetModule's Retrofit over a plain OkHttpClient. PerStationStubServer is
 * started on port 8099 before each test and stopped after it. The fetch helper observes the view
 * model's LiveData and pumps the main looper until a Result arrives.
 */
package com.ralnovik.android.myradar.radar

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.PerStationApiFactory
import com.ralnovik.android.di.NetModule
import com.ralnovik.android.myradar.radar.viewmodel.PerStationDetailsViewModel
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.perstation.PerStationStubServer

/**
 * The per-station info dialog's data: PerStationDetailsViewModel on api.PerStationApi, built as the
 * app builds it, against the stand-in server on the per_station_base_url port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PerStationDetailsTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Nullable so the down-server test can stop the server and clear it, and tearDown then skips a
     * second stop.
     */
    private var server: PerStationStubServer? = null
    private lateinit var viewModel: PerStationDetailsViewModel

    @Before
    fun setUp() {
        server = PerStationStubServer.start(8099)
        viewModel = PerStationDetailsViewModel(
            PerStationApiFactory.providePerStationApi(context, NetModule.provideRetrofit(OkHttpClient(), Json))
        )
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun fetch(stationCode: String): Result<JSONObject> {
        var result: Result<JSONObject>? = null
        // observeForever is used because the test has no lifecycle owner; the observer stores the
        // first delivered Result.
        viewModel.fetchMetaData(stationCode).observeForever { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        // Idling the main looper delivers posted LiveData values; the loop gives up after 10 s of
        // wall time, and result!! then throws.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    @Test
    fun stationMessageComesFromTheStation() {
        // Each station's "ftm.text" starts with its own code, so the two texts also differ.
        val tlx = fetch("KTLX").getOrThrow().getJSONObject("ftm").getString("text")
        val fws = fetch("KFWS").getOrThrow().getJSONObject("ftm").getString("text")
        assertTrue(tlx, tlx.startsWith("KTLX "))
        assertTrue(fws, fws.startsWith("KFWS "))
        assertNotEquals(tlx, fws)
    }

    @Test
    fun unknownStationGivesAnEmptyObjectAndADownServerAFailure() {
        // A 404 has no body: the dialog then finds no "ftm" and shows its no-data message.
        val unknown = fetch("not-a-station")
        assertTrue(unknown.isSuccess)
        // A 404 maps to a successful Result holding an empty JSONObject, whose length is 0.
        assertEquals(0, unknown.getOrThrow().length())

        server?.stop()
        server = null
        // With no server listening, the request fails and the Result is a failure.
        assertFalse(fetch("KTLX").isSuccess)
    }
}
