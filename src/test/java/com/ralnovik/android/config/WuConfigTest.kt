/*
 * Runs WuConfig.queryWu against a local configuration server and checks what it publishes on
 * wuFlow and writes to a PrefRepository backed by its own DataStore file. The query runs on the
 * test's IO scope, so queriedConfig polls wuFlow until the value changes or ten seconds pass. The
 * tests cover the stored and published answer, the test-environment switch, and a failed query
 * after a restart, where the stored copy must stand.
 */
package com.ralnovik.android.config

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import app.prefs2.DebugPrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.stubs.wuconfig.WuConfigServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * WuConfig.queryWu against the stand-in configuration server, at the address of the app's
 * wu_config_base_url setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WuConfigTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; the scope is cancelled
     * after each test together with the DataStore it drives.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val prefRepository = PrefRepository(
        app,
        PreferenceDataStoreFactory.create(scope = scope) { app.preferencesDataStoreFile("wu_config_test") },
        null,
    )
    /**
     * A new server starts for each test; the failure test stops it early and nulls it, so stop()
     * does not stop it again.
     */
    private var server: WuConfigServer? = null

    @Before
    fun startServer() {
        server = WuConfigServer.start(WuConfigServer.DEFAULT_PORT)
    }

    @After
    fun stop() {
        server?.stop()
        scope.cancel()
    }

    private fun queriedConfig(): WuConfig {
        val wuConfig = WuConfig(prefRepository, WuConfigApiFactory.provideWuConfigApi(app, Retrofit.Builder()), scope)
        // The value before the query, which the poll compares against to see when the answer
        // lands.
        val before = wuConfig.wuFlow.value
        wuConfig.queryWu()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 s; on timeout it returns with the old value and leaves
        // the assertions to fail.
        while (wuConfig.wuFlow.value == before && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return wuConfig
    }

    @Test
    fun theAnswerIsStoredAndPublished() {
        val wuConfig = queriedConfig()

        // The stored URL is built on the server's own address and port.
        assertEquals("production", wuConfig.wuFlow.value["environment"])
        assertEquals(
            "http://127.0.0.1:${WuConfigServer.DEFAULT_PORT}/production/video-gallery",
            prefRepository.getOrNull(WuConfig.videoGalleryUrlKey),
        )
        assertEquals("production", prefRepository.getStringOrNull("wu_environment"))
    }

    @Test
    fun theTestSettingQueriesTheTestConfiguration() {
        // Set before the query, so the request goes to the test configuration.
        prefRepository.put(DebugPrefs.wuTestEnabled, true)

        val wuConfig = queriedConfig()

        assertEquals("test", wuConfig.wuFlow.value["environment"])
        assertEquals("test-pid", prefRepository.getOrNull(WuConfig.pidKey))
    }

    @Test
    fun aFailedQueryKeepsTheStoredConfiguration() {
        queriedConfig()
        server?.stop()
        server = null

        // A new WuConfig over the same preferences, as after an app restart.
        val restarted = WuConfig(prefRepository, WuConfigApiFactory.provideWuConfigApi(app, Retrofit.Builder()), scope)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until the stored configuration has been loaded into wuFlow before querying.
        while (restarted.wuFlow.value.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        restarted.queryWu()
        // Gives the failing query time to finish before the values are checked.
        Thread.sleep(500)

        // The stored tectonic_raw is restored at start and the failed query changes nothing.
        assertEquals("production", restarted.wuFlow.value["environment"])
        assertEquals("production-pid", prefRepository.getOrNull(WuConfig.pidKey))
    }
}
