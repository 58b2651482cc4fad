package com.ralnovik.android.telemetry

import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.telemetry.model.TelemetryRegistration
import device.info.AppInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.telemetry.TelemetryStubServer

/**
 * Telemetry: the app's TelemetryUploader registers with the telemetry bus (the stand-in on
 * the port of the devices_base_url setting) and uploads, then waits out the interval that the
 * registration gave; an upload refused with 401 drops the registration, and the next check
 * registers again.
 */
@RunWith(RobolectricTestRunner::class)
class TelemetryUploaderTest {

    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()
    private var server = TelemetryStubServer.start(PORT, INTERVAL_SECONDS)

    @After
    fun stopServer() = server.stop()

    @Test
    fun registersUploadsOncePerIntervalAndRegistersAgainAfterRefusal() = runBlocking {
        val uploader = app.telemetryUploader
        val deviceId = with(AppInfo) { app.prefRepository.getOrCreateDeviceGuid() }

        assertTrue(uploader.checkForTelemetryUpdate())
        assertEquals(deviceId, server.uploadsOf(deviceId).single().getString("id"))
        val firstToken = TelemetryRegistration.loadFromPrefs(app.prefRepository).updateToken
        assertFalse(uploader.checkForTelemetryUpdate())
        assertEquals(1, server.uploadsOf(deviceId).size)

        // The bus restarts and no longer knows the token; once the interval has passed, the upload is refused.
        server.stop()
        server = TelemetryStubServer.start(PORT, INTERVAL_SECONDS)
        Thread.sleep(INTERVAL_SECONDS * 1000L + 200)
        assertFalse(uploader.checkForTelemetryUpdate())
        assertFalse(TelemetryRegistration.loadFromPrefs(app.prefRepository).isUsable())

        assertTrue(uploader.checkForTelemetryUpdate())
        assertEquals(1, server.uploadsOf(deviceId).size)
        assertNotEquals(firstToken, TelemetryRegistration.loadFromPrefs(app.prefRepository).updateToken)
    }

    private companion object {
        const val PORT = 8103
        const val INTERVAL_SECONDS = 2
    }
}
