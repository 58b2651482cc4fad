/*
 * Keeps one engine per process, reached through getInstance, with the app context, environment and
 * compatibility check kept in the companion. Samples enter through onLocation, either from a
 * caller or from startSimulation. A fast sample opens currentTrip through startTrip; later samples
 * grow the trail, distance, top speed and slow-since clock; finishTrip closes the trip, fills its
 * totals and notifies the listener and the data-exchange receiver. setContext and userInfo must be
 * set before startEngine succeeds, and state-changing methods are synchronized on the instance.
 */
package com.selrator.coreengine.driving

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import com.selrator.coreEngine.beans.DEMError
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.constants.CoreEngineMode
import java.io.File
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONObject

/**
 * The driving engine: fed with location samples, it detects when a drive starts (the speed
 * reaches [MIN_SPEED_TO_BEGIN_TRIP_MPH]) and when it ends (the speed stays under
 * [TRIP_STOP_SPEED_MPH] for [TRIP_STOP_DELAY_MS]), records the drive in between, and tells its
 * listener. Drives shorter than [MIN_TRIP_DURATION_MS] or [MIN_TRIP_DISTANCE_MILES] are dropped.
 * Live drives are detected and recorded by the engine's services under [DEMDrivingEngineManager],
 * which this class starts and stops and whose trips it passes on; a mock trip's samples come from a
 * recorded file.
 */
class CoreEngineManager private constructor() {

    /**
     * The engine's callbacks to the SDK.
     */
    interface ICoreEngineEventListener {
        fun onError(error: CoreEngineError?)
        fun onEvent(event: CoreEngineEventInfo?)
        fun onInterruptedTripFound(tripInfo: CoreEngineTripInfo?)
        fun onLogUploadResult(success: Boolean, rawDate: Long, error: String?)
        fun onRecordingProgress(tripInfo: CoreEngineTripInfo?)
        fun onRecordingStarted(tripInfo: CoreEngineTripInfo?)
        fun onRecordingStopped(tripInfo: CoreEngineTripInfo?)
        fun onRequestMetaData(): String
        /**
         * The notification callbacks are part of the contract, but nothing in this class calls
         * them.
         */
        fun onTripDetectionNotificationReceived(): Notification?
        fun onTripRecordingNotificationReceived(): Notification?
        fun onTripUploaded(tripId: String?, rawDate: Long)
    }

    /**
     * Volatile so threads that read it without the lock, such as the live-trip callbacks, see the
     * latest mode.
     */
    @Volatile
    var engineMode: CoreEngineMode = CoreEngineMode.SHUTDOWN
        private set

    @Volatile
    var userInfo: CoreEngineUserInfo? = null

    var adId: String? = null
        private set

    private var listener: ICoreEngineEventListener? = null
    private var dataExchange: ICoreEngineDataExchange? = null

    /**
     * Non-null exactly while a drive is open; startTrip sets it and finishTrip clears it.
     */
    private var currentTrip: CoreEngineTripInfo? = null
    private val trail = mutableListOf<CoreEngineLocation>()
    /**
     * The time of the first sample in the current run below the stop speed, or null while the
     * drive is moving fast.
     */
    private var slowSince: Long? = null
    private var speedSumMph = 0.0

    /** The drives recorded since the engine started, newest last. */
    val recordedTrips: List<CoreEngineTripInfo> get() = synchronized(this) { completedTrips.toList() }
    /**
     * Guarded by the instance lock: both finishTrip and the live-trip listener add to it inside
     * synchronized blocks.
     */
    private val completedTrips = mutableListOf<CoreEngineTripInfo>()

    fun setAdId(adId: String) {
        this.adId = adId
    }

    fun setCoreEngineEventListener(listener: ICoreEngineEventListener) {
        this.listener = listener
    }

    fun setDataExchangeReceiver(receiver: ICoreEngineDataExchange): Boolean {
        dataExchange = receiver
        return true
    }

    /**
     * Starts watching for drives. Fails without a context, without a user or on a device the
     * engine can't run on.
     */
    @Synchronized
    fun startEngine(): Boolean {
        // Fails without an app context, without userInfo or on an incompatible device, and changes
        // nothing when it fails.
        val context = appContext ?: return false
        if (userInfo == null || !isDeviceCompatible(context)) return false
        // A running engine keeps its mode, so calling this while recording doesn't drop back to
        // idle.
        if (engineMode == CoreEngineMode.SHUTDOWN) engineMode = CoreEngineMode.IDLE
        Logger.log(true, TAG, "startEngine", "Engine started in ${environment.name}")
        DEMDrivingEngineManager.setContext(context)
        DEMDrivingEngineManager.getInstance().run {
            // The live listener is set before startEngine, so no callback of the live engine can
            // be missed.
            setEventListener(liveTrips)
            // A refusal from the live engine is only logged; this method still returns true and
            // mock or fed samples keep working.
            if (!startEngine()) Logger.log(true, TAG, "startEngine", "Live drive detection refused")
        }
        return true
    }

    /**
     * Passes on the drives that the engine's services record from live locations.
     */
    private val liveTrips = object : DEMDrivingEngineManager.EventListener {
        override fun onAccelerationDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onBrakingDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onCollisionDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onEndOfSpeedingDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onSpeedingDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onStartOfSpeedingDetected(eventInfo: CoreEngineEventInfo) = onEvent(eventInfo)
        override fun onEvent(eventInfo: CoreEngineEventInfo) {
            listener?.onEvent(eventInfo)
        }
        override fun onError(error: DEMError) {
            listener?.onError(error)
        }
        override fun onGpsAccuracyChangeDetected(accuracyLevel: Int) {}
        override fun onInterruptedTripFound(tripInfo: CoreEngineTripInfo) {
            listener?.onInterruptedTripFound(tripInfo)
        }
        override fun onInvalidTripRecordingStopped(tripInfo: CoreEngineTripInfo) {
            engineMode = CoreEngineMode.IDLE
        }
        override fun onRequestMetaData(): String = listener?.onRequestMetaData().orEmpty()
        override fun onTripInformationSaved(tripInfo: CoreEngineTripInfo, isSaved: Boolean) {
            engineMode = CoreEngineMode.IDLE
            // Inside the object, this would be the listener, so the outer instance is named to
            // take the same lock as finishTrip.
            synchronized(this@CoreEngineManager) { completedTrips.add(tripInfo) }
            listener?.onRecordingStopped(tripInfo)
        }
        override fun onTripRecordingResumed(tripId: String) {}
        override fun onTripRecordingStarted(): String = ""
        override fun onTripRecordingStarted(tripInfo: CoreEngineTripInfo) {
            engineMode = CoreEngineMode.RECORDING
            // The host's metadata is attached before the start is passed on, so onRecordingStarted
            // sees it.
            tripInfo.metadata = listener?.onRequestMetaData()
            listener?.onRecordingStarted(tripInfo)
        }
        override fun onTripRecordingStopped() {}
    }

    /**
     * Ends a drive in progress now, recording it if it is long enough.
     */
    @Synchronized
    fun stopRecording() {
        // A manual stop ends at the last recorded sample's time, or now when there is none, and
        // goes through the same length checks as an automatic stop.
        currentTrip?.let { finishTrip(it, trail.lastOrNull()?.time ?: System.currentTimeMillis(), TERMINATION_MANUAL) }
        // The live recording is stopped as well, when a context exists.
        if (DEMDrivingEngineManager.getContext() != null) DEMDrivingEngineManager.getInstance().stopTripRecording()
    }

    @Synchronized
    fun shutdownEngine() {
        if (DEMDrivingEngineManager.getContext() != null) DEMDrivingEngineManager.getInstance().shutdownEngine()
        // An open drive is discarded here without finishTrip, so neither the listener nor the
        // data-exchange receiver hears of it.
        currentTrip = null
        trail.clear()
        slowSince = null
        engineMode = CoreEngineMode.SHUTDOWN
    }

    /**
     * The engine keeps its log in the app's log, so there is nothing to upload: the listener is
     * told so at once.
     */
    fun requestLogs() {
        listener?.onLogUploadResult(false, System.currentTimeMillis(), "The engine log is kept in the app log")
    }

    /**
     * Feeds one location sample to the detection.
     */
    @Synchronized
    fun onLocation(location: CoreEngineLocation) {
        // Samples are ignored until startEngine has left SHUTDOWN.
        if (engineMode == CoreEngineMode.SHUTDOWN) return
        val speedMph = location.speed * MPS_TO_MPH
        // Samples above the maximum speed are dropped whole and don't add distance or reset the
        // slow clock.
        if (speedMph > MAX_SPEED_MPH) return
        val trip = currentTrip
        if (trip == null) {
            // Only samples at or above the start speed open a drive; slower ones are discarded
            // while idle.
            if (speedMph >= MIN_SPEED_TO_BEGIN_TRIP_MPH) startTrip(location)
            return
        }
        // Each leg uses the haversine distance from the previous trail point, so a sample's
        // distance counts before the stop check.
        trail.lastOrNull()?.let { trip.distanceCovered += distanceMiles(it, location) }
        trail.add(location)
        speedSumMph += speedMph
        trip.maximumSpeed = maxOf(trip.maximumSpeed, speedMph)
        trip.endLocation = "${location.latitude},${location.longitude}"
        trip.endTime = location.time
        if (speedMph < TRIP_STOP_SPEED_MPH) {
            // The first slow sample starts the clock, and later slow samples keep that start time.
            val since = slowSince ?: location.time.also { slowSince = it }
            // The stop delay is 6 × 60 × 1000 = 360,000 ms. With the clock started at t =
            // 1,000,000, a slow sample at 1,360,000 ends the drive, and the end time is the clock
            // start, 1,000,000.
            if (location.time - since >= TRIP_STOP_DELAY_MS) {
                finishTrip(trip, since, TERMINATION_AUTOMATIC)
                return
            }
        } else {
            // Any sample at or above the stop speed resets the clock, so the slow period must be
            // unbroken.
            slowSince = null
        }
        // Progress is reported for every accepted sample, except the one that ends the drive.
        listener?.onRecordingProgress(trip)
    }

    /**
     * Plays back the location samples recorded in [mockFilesPath] (the "_Location.csv" file, one
     * "time,latitude,longitude,speed[,accuracy,altitude,bearing]" line a sample), [cadence]
     * seconds apart, or at once when [fastMocking].
     */
    fun startSimulation(mockFilesPath: String, fastMocking: Boolean, cadence: Double) {
        val file = File(mockFilesPath, LOCATION_FILE_NAME)
        if (!file.exists()) {
            // A missing file is reported to the listener, and nothing is played back.
            listener?.onError(CoreEngineError(CoreEngineError.ErrorCode.SIMULATION_ERROR, "No location file in $mockFilesPath"))
            return
        }
        // All lines are read up front, and lines that don't parse, such as a header, are dropped.
        val samples = file.readLines().mapNotNull { parseSample(it) }
        val run = Runnable {
            samples.forEach {
                onLocation(it)
                // The cadence is in seconds, so 1.5 sleeps 1,500 ms between samples.
                if (!fastMocking) Thread.sleep((cadence * 1000).toLong())
            }
        }
        // A fast playback runs on the caller's thread and returns once every sample is fed;
        // otherwise a new thread feeds them.
        if (fastMocking) run.run() else Thread(run, "mock-trip").start()
    }

    private fun startTrip(location: CoreEngineLocation) {
        val trip = CoreEngineTripInfo(UUID.randomUUID().toString(), location.time, "${location.latitude},${location.longitude}")
        trip.metadata = listener?.onRequestMetaData()
        currentTrip = trip
        trail.clear()
        trail.add(location)
        // The running speed sum starts from the first sample's speed, in mph.
        speedSumMph = location.speed * MPS_TO_MPH
        slowSince = null
        engineMode = CoreEngineMode.RECORDING
        Logger.log(true, TAG, "startTrip", "Drive detected: ${trip.tripID}")
        listener?.onRecordingStarted(trip)
    }

    private fun finishTrip(trip: CoreEngineTripInfo, endTime: Long, termination: Int) {
        // State is cleared before the length check, so even a dropped drive returns the engine to
        // idle.
        currentTrip = null
        slowSince = null
        engineMode = CoreEngineMode.IDLE
        trip.endTime = endTime
        // Duration is in seconds. For example, 3 miles over 600 s is 0.1667 h, which gives an
        // average of 18 mph.
        trip.duration = (endTime - trip.startTime) / 1000
        trip.averageSpeed = if (trip.duration > 0) trip.distanceCovered / (trip.duration / 3600.0) else 0.0
        trip.terminationId = termination
        // Samples after the end time are left out of the trail, such as the slow tail after an
        // automatic stop, while the distance they added remains.
        trip.gpsTrailArray = trail.filter { it.time <= endTime }
        trail.clear()
        // A drive is dropped when it is under 180,000 ms or under the minimum distance; a dropped
        // drive reaches neither the list nor the listener.
        if (endTime - trip.startTime < MIN_TRIP_DURATION_MS || trip.distanceCovered < MIN_TRIP_DISTANCE_MILES) {
            Logger.log(true, TAG, "finishTrip", "Drive ${trip.tripID} too short, dropped")
            return
        }
        // The lock is reentrant, so this nested block is harmless when the caller already holds
        // it.
        synchronized(this) { completedTrips.add(trip) }
        Logger.log(true, TAG, "finishTrip", "Drive recorded: ${trip.tripID}, ${trip.distanceCovered} mi")
        listener?.onRecordingStopped(trip)
        dataExchange?.onReceiveTripDataExchange(
            JSONObject()
                .put("tripId", trip.tripID)
                .put("startTime", trip.startTime)
                .put("endTime", trip.endTime)
                .put("distance", trip.distanceCovered)
                .put("duration", trip.duration)
                .put("averageSpeed", trip.averageSpeed)
                .put("maxSpeed", trip.maximumSpeed),
            trip.tripID
        )
    }

    private fun parseSample(line: String): CoreEngineLocation? {
        val parts = line.split(",").map { it.trim() }
        // Fewer than four fields, or an unparsable time, latitude, longitude or speed, skips the
        // line; the optional fields default to zero.
        if (parts.size < 4) return null
        val time = parts[0].toLongOrNull() ?: return null
        return CoreEngineLocation(
            time = time,
            latitude = parts[1].toDoubleOrNull() ?: return null,
            longitude = parts[2].toDoubleOrNull() ?: return null,
            speed = parts[3].toFloatOrNull() ?: return null,
            accuracy = parts.getOrNull(4)?.toFloatOrNull() ?: 0f,
            altitude = parts.getOrNull(5)?.toDoubleOrNull() ?: 0.0,
            bearing = parts.getOrNull(6)?.toDoubleOrNull() ?: 0.0
        )
    }

    private fun distanceMiles(from: CoreEngineLocation, to: CoreEngineLocation): Double {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(to.longitude - from.longitude)
        // This is the haversine formula. A difference of 0.01° of latitude alone gives about
        // 3958.8 × 0.0001745 ≈ 0.69 miles.
        val a = sin(dLat / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_MILES * asin(sqrt(a))
    }

    companion object {
        private const val TAG = "CEM"
        const val LOCATION_FILE_NAME = "_Location.csv"
        const val MIN_SPEED_TO_BEGIN_TRIP_MPH = 20.0
        const val TRIP_STOP_SPEED_MPH = 20.0
        /**
         * 6 × 60 × 1000 = 360,000 ms of unbroken slow speed ends a drive.
         */
        const val TRIP_STOP_DELAY_MS = 6 * 60 * 1000L
        /**
         * 3 × 60 × 1000 = 180,000 ms is the shortest drive kept.
         */
        const val MIN_TRIP_DURATION_MS = 3 * 60 * 1000L
        const val MIN_TRIP_DISTANCE_MILES = 0.186411
        const val MAX_SPEED_MPH = 125.0
        const val TERMINATION_AUTOMATIC = 0
        const val TERMINATION_MANUAL = 1
        private const val MPS_TO_MPH = 2.2369362920544
        private const val EARTH_RADIUS_MILES = 3958.8

        @Volatile
        private var instance: CoreEngineManager? = null

        @Volatile
        private var appContext: Context? = null

        @Volatile
        private var environment: CoreEngineEnvironment = CoreEngineEnvironment.PROD

        @JvmStatic
        fun getInstance(): CoreEngineManager =
            instance ?: synchronized(this) { instance ?: CoreEngineManager().also { instance = it } }

        @JvmStatic
        fun getContext(): Context? = appContext

        @JvmStatic
        fun setContext(context: Context?) {
            // The application context is kept when there is one, so a short-lived Activity passed
            // in is not held.
            appContext = context?.applicationContext ?: context
        }

        @JvmStatic
        fun setCoreEngineEnvironment(environment: CoreEngineEnvironment) {
            this.environment = environment
        }

        /**
         * The engine needs the device's location and an accelerometer.
         */
        @JvmStatic
        fun isDeviceCompatible(context: Context): Boolean = context.packageManager.let {
            it.hasSystemFeature(PackageManager.FEATURE_LOCATION) &&
                it.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        }
    }
}
