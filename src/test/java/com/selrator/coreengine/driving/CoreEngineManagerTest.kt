/*
 * Feeds the CoreEngineManager instance synthetic location samples under Robolectric and checks
 * which trips it starts, stops and keeps. setUp gives it a context, a user and a listener, then
 * starts it. Each test then calls onLocation in time order, and the listener's lists collect
 * started trips, stopped trips and errors for the assertions. Each drive call begins 10 s after
 * the previous call's last sample, so timestamps keep rising across calls. tearDown shuts the
 * engine down, so each test's setUp starts it afresh.
 */
package com.selrator.coreengine.driving

import android.app.Application
import android.app.Notification
import androidx.test.core.app.ApplicationProvider
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineMode
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Trip detection: the engine fed with location samples starts a drive at driving speed, ends it
 * after the car has stood still long enough, and keeps only drives long enough to count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreEngineManagerTest {

    /**
     * Filled by the listener below. JUnit builds a new test object for each test, so these lists
     * start empty every time.
     */
    private val started = mutableListOf<CoreEngineTripInfo>()
    private val stopped = mutableListOf<CoreEngineTripInfo>()
    private val errors = mutableListOf<CoreEngineError>()
    private val engine = CoreEngineManager.getInstance()

    /**
     * Only errors, recording starts and recording stops are collected; the other callbacks do
     * nothing or answer with fixed values.
     */
    private val listener = object : CoreEngineManager.ICoreEngineEventListener {
        override fun onError(error: CoreEngineError?) { error?.let(errors::add) }
        override fun onEvent(event: CoreEngineEventInfo?) {}
        override fun onInterruptedTripFound(tripInfo: CoreEngineTripInfo?) {}
        override fun onLogUploadResult(success: Boolean, rawDate: Long, error: String?) {}
        override fun onRecordingProgress(tripInfo: CoreEngineTripInfo?) {}
        override fun onRecordingStarted(tripInfo: CoreEngineTripInfo?) { tripInfo?.let(started::add) }
        override fun onRecordingStopped(tripInfo: CoreEngineTripInfo?) { tripInfo?.let(stopped::add) }
        override fun onRequestMetaData(): String = "meta"
        override fun onTripDetectionNotificationReceived(): Notification? = null
        override fun onTripRecordingNotificationReceived(): Notification? = null
        override fun onTripUploaded(tripId: String?, rawDate: Long) {}
    }

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's package manager reports a feature only once it is set. The last test shows
        // startEngine refusing once the location feature is cleared.
        shadowOf(context.packageManager).setSystemFeature("android.hardware.location", true)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.sensor.accelerometer", true)
        CoreEngineManager.setContext(context)
        engine.userInfo = CoreEngineUserInfo("u1", "d1", "token", "org")
        engine.setCoreEngineEventListener(listener)
        // A refused start fails every test here. The playback test expects this start to have
        // reported error 10007 while still returning true.
        assertTrue(engine.startEngine())
    }

    @After
    fun tearDown() = engine.shutdownEngine()

    /** A sample every [stepSeconds] seconds, moving north at [mph]. */
    private fun drive(startMs: Long, seconds: Int, mph: Double, fromLat: Double, stepSeconds: Int = 10): Double {
        var lat = fromLat
        // The range is inclusive, so 60 seconds with a 10 s step gives 7 samples, at t = 0, 10, …,
        // 60.
        for (t in 0..seconds step stepSeconds) {
            // Dividing mph by 2.2369362920544 gives metres per second, the unit the location's
            // speed takes.
            engine.onLocation(CoreEngineLocation(startMs + t * 1000L, lat, -87.6, (mph / 2.2369362920544).toFloat(), 5f, 180.0, 0.0))
            // A degree of latitude is about 69 miles. At 35 mph and 10 s steps the latitude grows
            // by 35 × 10 / 3600 / 69 ≈ 0.00141 per sample.
            lat += mph * stepSeconds / 3600.0 / 69.0
        }
        // The latitude has already been stepped past the last sample, so the next call continues
        // north from there.
        return lat
    }

    @Test
    fun aDriveIsDetectedRecordedAndEndedAfterTheCarStops() {
        var lat = drive(0, 60, 5.0, 41.80)                 // walking pace: no drive
        assertEquals(0, started.size)
        // Starts at 70 000 ms, ten seconds after the last walking sample at 60 000 ms.
        lat = drive(70_000, 10 * 60, 35.0, lat)            // ten minutes at 35 mph
        assertEquals(1, started.size)
        assertEquals(CoreEngineMode.RECORDING, engine.engineMode)
        // Starts at 680 000 ms, 10 s after the last 35 mph sample at 670 000 ms.
        drive(70_000 + 610_000, 7 * 60, 0.0, lat)          // parked for seven minutes
        assertEquals(1, stopped.size)
        assertEquals(CoreEngineMode.IDLE, engine.engineMode)
        val trip = stopped.single()
        assertEquals(started.single().tripID, trip.tripID)
        // Ten minutes at 35 mph is 35 × 10 / 60 ≈ 5.83 miles, which the trip's distance must match
        // within 0.3.
        assertEquals(5.8, trip.distanceCovered, 0.3)
        assertEquals(35.0, trip.maximumSpeed, 0.5)
        // A stopped trip that is kept appears in recordedTrips under the same id.
        assertTrue(engine.recordedTrips.any { it.tripID == trip.tripID })
    }

    @Test
    fun aShortDriveIsDroppedAndAStopShorterThanTheDelayDoesNotEndTheDrive() {
        var lat = drive(0, 60, 30.0, 41.80)                // one minute of driving
        // A three-minute stop keeps the engine recording, while the seven-minute stops in both
        // tests end the drive.
        lat = drive(70_000, 3 * 60, 0.0, lat)              // a red light: the drive goes on
        assertEquals(CoreEngineMode.RECORDING, engine.engineMode)
        drive(260_000, 7 * 60, 0.0, lat)                   // parked: ends, but too short to keep
        assertEquals(CoreEngineMode.IDLE, engine.engineMode)
        // The drive ended, since the mode is IDLE, but onRecordingStopped never fired, so the
        // one-minute drive was not kept.
        assertEquals(0, stopped.size)
    }

    @Test
    fun aMockTripIsPlayedBackFromItsLocationFile() {
        // 121 rows of time in ms, latitude, longitude and speed, 10 s apart. Rows 0–79 run at 15
        // m/s, and rows 80–120 stand still for 400 s.
        val dir = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "mock_trip").apply { mkdirs() }
        File(dir, CoreEngineManager.LOCATION_FILE_NAME).writeText(
            (0..120).joinToString("\n") { i ->
                val speed = if (i < 80) 15.0 else 0.0            // m/s: about 34 mph, then parked
                "${i * 10_000L},${41.8 + i * 0.0013},-87.6,$speed"
            }
        )
        // The start reported that live detection needs Play services (10007), which this host lacks.
        assertEquals(listOf(10007), errors.map { it.errorCode })
        // Cleared so that the last assertion sees only errors raised by the playback.
        errors.clear()
        // The test expects the playback to have finished when this call returns, since it asserts
        // the stop straight after.
        engine.startSimulation(dir.absolutePath, true, 0.0)
        assertEquals(1, stopped.size)
        assertEquals(0, errors.size)
    }

    @Test
    fun theEngineDoesNotStartWithoutAUserOrOnADeviceWithoutLocation() {
        // setUp already started the engine, so it is shut down before each start that must be
        // refused.
        engine.shutdownEngine()
        engine.userInfo = null
        assertFalse(engine.startEngine())
        engine.userInfo = CoreEngineUserInfo("u1", "d1", "token", "org")
        shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
            .setSystemFeature("android.hardware.location", false)
        assertFalse(engine.startEngine())
        // Neither refused start moves the engine out of SHUTDOWN.
        assertEquals(CoreEngineMode.SHUTDOWN, engine.engineMode)
    }
}
