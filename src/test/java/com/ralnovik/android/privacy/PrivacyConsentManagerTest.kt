/*
 * Runs PrivacyConsentManager against a PrivacyStubServer on loopback, with a real Retrofit
 * ConsentApi and a DataStore-backed PrefRepository. All three share one IO coroutine scope. One
 * test records consent and waits for the accept token, which the server derives from the install
 * id and the app identifier, to be stored. The other test checks the data-protection value in
 * three steps: it is fetched, it is kept within a week, and it is fetched again once the last
 * check is eight days old. JUnit creates a new instance per test, so each test gets its own
 * server, scope and manager.
 */
package com.ralnovik.android.privacy

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import device.info.AppInfo
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import privacy.consent.ConsentApi
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.privacy.PrivacyStubServer

/**
 * Privacy consent against the privacy stand-in server on loopback: the consent record,
 * the posted consent and its token, and the weekly protection check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyConsentManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * SupervisorJob stops one failing child from cancelling the rest; the DataStore and the
     * manager both run in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Started at construction, so the server is already up when the Retrofit base URL below reads
     * its address.
     */
    private val stub = PrivacyStubServer.start()
    private val prefRepository = PrefRepository(
        context,
        PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/privacy.preferences_pb") },
        null
    )
    // Built as NetModule.provideRetrofit builds the app's Retrofit, on the stand-in's address.
    private val consentApi = Retrofit.Builder()
        .client(OkHttpClient())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .baseUrl(stub.baseUrl)
        .build()
        .create(ConsentApi::class.java)
    /**
     * Handing the manager the test's scope ties its background work to the scope that tearDown
     * cancels.
     */
    private val manager = PrivacyConsentManager(context, ConsentTracking(), consentApi, prefRepository, scope)

    @After
    fun tearDown() {
        stub.stop()
        // Cancelling the scope ends any manager or DataStore work still running after the
        // assertions.
        scope.cancel()
    }

    @Test
    fun consentIsRecordedPostedAndItsTokenKept() = runBlocking {
        assertFalse(manager.hasConsentRecord())
        // getOrCreateDeviceGuid is an extension inside AppInfo, hence with(AppInfo); the test
        // reads the id here so it can look up what the server recorded for it.
        val installId = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }

        manager.recordConsent(fromSettings = false)

        assertTrue(manager.hasConsentRecord())
        // Computed with the server's own function, so the test does not restate how the token is
        // derived.
        val expectedToken = PrivacyStubServer.token(installId, "MyRadarPro/1")
        val deadline = System.currentTimeMillis() + 10_000
        // The post happens in the background, so the stored token is polled for up to 10 s; if it
        // never arrives the loop just ends and the assertions below fail.
        while (prefRepository.getOrNull(PrivacyPrefKeys.consentAcceptToken) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertEquals("MyRadarPro/1", stub.acceptedConsents[installId])
        assertEquals(expectedToken, prefRepository.getOrNull(PrivacyPrefKeys.consentAcceptToken))
    }

    @Test
    fun protectionIsCheckedAgainOnlyAfterAWeek() = runBlocking {
        // The first call must reach the server; afterwards a country is stored, and the protection
        // value matches what the server gives for that country.
        manager.checkPermissionsApi()
        val country = prefRepository.getOrNull(PrivacyPrefKeys.gdprIpGeolocation)
        // country!! fails the test if the first check stored no country.
        assertEquals(PrivacyStubServer.protectionFor(country!!), prefRepository.getOrNull(PrivacyPrefKeys.dataProtection))

        // Within the week, with a country stored, the server is not asked again.
        prefRepository.put(PrivacyPrefKeys.dataProtection, "stale")
        manager.checkPermissionsApi()
        assertEquals("stale", prefRepository.getOrNull(PrivacyPrefKeys.dataProtection))

        // Eight days later it is.
        prefRepository.put(
            PrivacyPrefKeys.lastPrivacyProtectionCheck,
            Instant.now().minus(8, ChronoUnit.DAYS).toEpochMilli()
        )
        manager.checkPermissionsApi()
        assertEquals(PrivacyStubServer.protectionFor(country), prefRepository.getOrNull(PrivacyPrefKeys.dataProtection))
    }
}
