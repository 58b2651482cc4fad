/*
 * Builds the IP and ZIP geolocation APIs through GeolocationModule's provider functions and checks
 * their answers against a GeolocationStubServer. Each test starts its own server, and setUp stores
 * that server's URL in both base-URL preferences before calling the providers, which receive the
 * repository. tearDown stops the server.
 */
package com.ralnovik.android.myradartv.geolocation

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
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
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.geolocation.GeolocationStubServer

/**
 * The TV's ZIP-code and IP geolocation, through the APIs that GeolocationModule builds on the hosts
 * of its settings (here the geolocation stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeolocationModuleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: GeolocationStubServer
    private lateinit var ipApi: GeolocationHost
    private lateinit var zipApi: GeolocationServiceHost

    @Before
    fun setUp() {
        server = GeolocationStubServer.start()
        // A DataStore file named for this test keeps these settings apart from other tests'
        // preference files.
        val prefs = PrefRepository(
            context,
            PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("geolocation_module_test") },
            null
        )
        prefs.putString(GeolocationApiFactory.IP_GEOLOCATION_BASE_PREF, server.baseUrl)
        prefs.putString(GeolocationApiFactory.ZIP_GEOLOCATION_BASE_PREF, server.baseUrl)
        // ignoreUnknownKeys lets decoding skip response fields the model classes do not declare.
        val json = Json { ignoreUnknownKeys = true }
        // Retrofit.Builder is mutable, so each provider gets its own instance instead of sharing
        // one.
        fun builder() = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        ipApi = GeolocationModule.provideGeolocationHost(context, builder(), prefs)
        zipApi = GeolocationModule.provideGeolocationServiceHost(context, builder(), prefs)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Sends the components filter postal_code:<zip>|country:US with the literal key "key"; body()
     * is null on a non-2xx reply, and !! then fails the test.
     */
    private fun zip(code: String) = zipApi.geocode("postal_code:$code|country:US", "key").execute().body()!!

    @Test
    fun zipCodesResolveInsideTheirRegion() {
        val austin = zip("78701").results.single().geometry!!.location!!
        val seattle = zip("98101").results.single().geometry!!.location!!

        // Each point only has to land in a broad latitude/longitude box rather than match exact
        // coordinates; the last line ensures the two ZIPs did not resolve to the same point.
        assertTrue(austin.lat in 26.0..37.0 && austin.lng in -106.5..-89.0)
        assertTrue(seattle.lat in 32.5..49.0 && seattle.lng in -124.5..-114.0)
        assertTrue(austin.lat != seattle.lat)
    }

    @Test
    fun unknownZipCodeFindsNothing() {
        val unknown = zip("00123")

        // An unknown ZIP still gets a successful body, so zip's !! does not throw; the absence
        // shows only in status and the empty list.
        assertEquals("ZERO_RESULTS", unknown.status)
        assertTrue(unknown.results.isEmpty())
    }

    @Test
    fun ipGeolocationNamesThePlace() {
        val result = ipApi.getGeolocation().execute().body()!!

        assertTrue(result.latitude!! in 25f..49f && result.longitude!! in -124f..-67f)
        // The city name is compared as exact text, so any change in how the server names a
        // loopback caller breaks this check.
        assertEquals("Net 127.0, US", result.cityName)
    }
}
