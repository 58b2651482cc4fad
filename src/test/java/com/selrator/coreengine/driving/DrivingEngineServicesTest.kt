/*
 * Runs the engine's detection and recording services under Robolectric and feeds them GPS fixes
 * through the shadow LocationManager. setUp grants fine location, enables GPS and installs a
 * listener on DEMDrivingEngineManager that collects saved trips, invalid trips and errors.
 * detectDrive creates DriveDetectionService, crosses the start speed, and builds
 * DrivingEngineService from the intent that detection started. drive then advances a shared clock
 * 10 s per fix and idles the main looper, so each fix is handled before the next. tearDown clears
 * the manager's static instance and context.
 */
package com.selrator.coreengine.driving

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.selrator.coreEngine.beans.DEMError
import com.selrator.coreEngine.detection.trip.TripDetector
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.driving.DriveDetectionService
import com.selrator.coreEngine.driving.DrivingEngine
import com.selrator.coreEngine.driving.DrivingEngineService
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineTripInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Trip detection as the Android host runs the engine's services: DriveDetectionService watches the
 * speed, hands a drive to DrivingEngineService, which records it until the car has stood still for
 * the auto-stop duration, and the trip reaches the engine's listener.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrivingEngineServicesTest {

    private lateinit var context: Application
    private lateinit var locationManager: LocationManager
    private val saved = mutableListOf<CoreEngineTripInfo>()
    private val invalid = mutableListOf<CoreEngineTripInfo>()
    private val errors = mutableListOf<DEMError>()
    /**
     * The clock shared by all fixes. detectDrive's second fix and each drive step add 10 000 ms,
     * so timestamps only grow within a test.
     */
    private var time = 1_700_000_000_000L

    /**
     * Only errors, invalid stops and saved trips are kept; the other callbacks do nothing or
     * return empty strings.
     */
    private val listener = object : DEMDrivingEngineManager.EventListener {
        override fun onAccelerationDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onBrakingDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onCollisionDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onEndOfSpeedingDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onError(error: DEMError) { errors.add(error) }
        override fun onEvent(eventInfo: CoreEngineEventInfo) {}
        override fun onGpsAccuracyChangeDetected(accuracyLevel: Int) {}
        override fun onInterruptedTripFound(tripInfo: CoreEngineTripInfo) {}
        override fun onInvalidTripRecordingStopped(tripInfo: CoreEngineTripInfo) { invalid.add(tripInfo) }
        override fun onRequestMetaData(): String = ""
        override fun onSpeedingDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onStartOfSpeedingDetected(eventInfo: CoreEngineEventInfo) {}
        override fun onTripInformationSaved(tripInfo: CoreEngineTripInfo, isSaved: Boolean) { saved.add(tripInfo) }
        override fun onTripRecordingResumed(tripId: String) {}
        override fun onTripRecordingStarted(): String = ""
        override fun onTripRecordingStarted(tripInfo: CoreEngineTripInfo) {}
        override fun onTripRecordingStopped() {}
    }

    @Before
    fun setUp() {
        context = ApplicationProvider.getApplicationContext()
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.location", true)
        shadowOf(context.packageManager).setSystemFeature("android.hardware.sensor.accelerometer", true)
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        DEMDrivingEngineManager.setContext(context)
        DEMDrivingEngineManager.getInstance().setEventListener(listener)
    }

    @After
    fun tearDown() {
        // Nulls the manager's static instance and context, so no manager or listener carries into
        // the next test.
        DEMDrivingEngineManager.instance = null
        DEMDrivingEngineManager.appContext = null
    }

    private fun fix(latitude: Double, speedMetersPerSecond: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = -81.38
        speed = speedMetersPerSecond
        accuracy = 5f
        this.time = this@DrivingEngineServicesTest.time
        // Location time is in ms and elapsedRealtimeNanos in ns, so time × 1 000 000 keeps the two
        // clocks in step.
        elapsedRealtimeNanos = this@DrivingEngineServicesTest.time * 1_000_000
    }

    private fun drive(fromLatitude: Double, speedMetersPerSecond: Float, seconds: Int): Double {
        var latitude = fromLatitude
        // One fix per 10 s, so 600 seconds gives 60 fixes; a remainder under 10 s is dropped.
        repeat(seconds / 10) {
            time += 10_000
            // A degree of latitude is about 111 km. At 15 m/s each fix moves 150 m north, about
            // 0.00135 degree.
            latitude += speedMetersPerSecond * 10 / 111_000.0
            shadowOf(locationManager).simulateLocation(fix(latitude, speedMetersPerSecond))
            // Runs the main-looper work that the fix posted before the next fix arrives.
            ShadowLooper.idleMainLooper()
        }
        return latitude
    }

    /** The next service that the driving engine started (Firebase, which the host starts first, starts its own). */
    private fun nextEngineService() = generateSequence { shadowOf(context).nextStartedService }
        .firstOrNull { it.component?.className.orEmpty().startsWith("com.selrator.") }

    /** Starts detection as the host does and drives past the start speed: the recording service gets the drive. */
    private fun detectDrive(): DrivingEngineService {
        // Services that the app start starts (Firebase's sessions) are not the drive's.
        shadowOf(context).clearStartedServices()
        // The service is only created, never given a start command. The next line expects creation
        // alone to have set up its trip detector.
        val detection = Robolectric.buildService(DriveDetectionService::class.java).create().get()
        assertNotNull(detection.tripDetector)
        shadowOf(locationManager).simulateLocation(fix(28.54, 4f))
        ShadowLooper.idleMainLooper()
        // At 4 m/s no service of the engine starts yet. nextEngineService consumes every started
        // intent it looks at, and returns null once none is left.
        assertNull(nextEngineService())
        time += 10_000
        shadowOf(locationManager).simulateLocation(fix(28.54, 15f))
        ShadowLooper.idleMainLooper()
        // A 15 m/s fix 10 s later makes detection start the recording service and stop itself.
        val started = nextEngineService()!!
        assertEquals(DrivingEngineService::class.java.name, started.component?.className)
        assertTrue(shadowOf(detection).isStoppedBySelf)
        // Builds the recording service from the intent detection sent, so it gets whatever that
        // intent carries. startCommand(0, 1) passes no flags and start id 1.
        return Robolectric.buildService(DrivingEngineService::class.java, started).create().startCommand(0, 1).get()
    }

    @Test
    fun aDriveIsDetectedRecordedAndEndedAfterStandingStill() {
        val recording = detectDrive()
        // The recording service built here is the one that getInstance returns.
        assertEquals(DrivingEngineService.getInstance(), recording)

        // 600 s at 15 m/s is 9 000 m, about 5.6 miles, which the distance range 5.0–6.0 checks
        // below.
        val end = drive(28.54, 15f, 600)
        // 420 s of zero-speed fixes, seven minutes standing still, after which the trip is
        // expected to have ended on its own.
        drive(end, 0f, 420)

        assertEquals(1, saved.size)
        val trip = saved[0]
        assertTrue("distance ${trip.distanceCovered}", trip.distanceCovered in 5.0..6.0)
        // Ended by standing still, so the trip carries the automatic termination id.
        assertEquals(DrivingEngine.TERMINATION_ID_AUTOMATIC, trip.terminationId)
        assertTrue(trip.gpsTrailArray!!.isNotEmpty())
        assertTrue(shadowOf(recording).isStoppedBySelf)
    }

    @Test
    fun aShortDriveIsReportedInvalidAndAStopRequestEndsTheDriveAtOnce() {
        detectDrive()
        // Only 60 s, six fixes, before the stop request.
        drive(28.54, 15f, 60)
        // setPackage limits the broadcast to this app's receivers; the extra carries the manual
        // termination id.
        context.sendBroadcast(
            Intent(com.selrator.coreEngine.broadcast.BroadcastActions.STOP_TRIP_ACTION).setPackage(context.packageName)
                .putExtra("terminationId", DrivingEngine.TERMINATION_ID_MANUAL)
        )
        // Delivers the broadcast on the main looper before the assertions run.
        ShadowLooper.idleMainLooper()

        assertTrue(saved.isEmpty())
        // The manual stop ends the drive at once. The one-minute drive comes back as invalid
        // rather than saved, with the manual id.
        assertEquals(1, invalid.size)
        assertEquals(DrivingEngine.TERMINATION_ID_MANUAL, invalid[0].terminationId)
    }

    @Test
    fun startingTheEngineWithoutPlayServicesIsRefusedWithItsError() {
        // As the other engine test notes, this host lacks Play services, so the start is refused.
        assertFalse(DEMDrivingEngineManager.getInstance().startEngine())
        assertEquals(10007, errors.single().errorCode)
        assertEquals(3, DEMDrivingEngineManager.getInstance().engineMode)
        // A refused start leaves no service of the engine started.
        assertNull(nextEngineService())
    }
}
