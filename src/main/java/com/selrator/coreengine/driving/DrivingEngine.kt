package com.selrator.coreEngine.driving

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.selrator.coreEngine.broadcast.BroadcastActions
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.datastore.DataStore
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.sensor.listener.ISensorProvider
import java.io.File
import org.json.JSONObject

/**
 * The engine under DEMDrivingEngineManager. While detecting (mode 0) DriveDetectionService runs and
 * its TripDetector watches the speed; once a drive starts DrivingEngineService records it (mode 1)
 * through its TripManager, which hands the trip back here when it ends, and detection resumes.
 * Suspended (mode 2) and shut down (mode 3) run neither service.
 */
class DrivingEngine(private val context: Context) {

    @Volatile
    private var engineMode = ENGINE_MODE_SHUTDOWN

    var eventListener: DEMDrivingEngineManager.EventListener? = null
    var phoneHandlingEventListener: DEMDrivingEngineManager.PhoneHandlingEventListener? = null
    var sensorProvider: ISensorProvider? = null
    var dataExchangeReceiver: IDrivingEngineDataExchange? = null
    var adId: String? = null
    var eventCaptureMask = 0
        private set
    var phoneEventMask = 0
        private set

    private val suspendObjects = mutableSetOf<Int>()
    private val handler = Handler(Looper.getMainLooper())
    private val resumeFromSuspension = Runnable { cancelSuspension() }

    fun getEngineMode(): Int = engineMode

    fun registerForEventCapture(mask: Int) {
        eventCaptureMask = mask
    }

    fun registerForPhoneHandlingEvents(mask: Int) {
        phoneEventMask = mask
    }

    fun unregisterForPhoneHandlingEvents() {
        phoneEventMask = 0
    }

    /**
     * Starts detecting drives, unless a drive is being recorded or the engine is suspended.
     */
    @Synchronized
    fun start() {
        if (engineMode == ENGINE_MODE_RECORDING || engineMode == ENGINE_MODE_SUSPENDED) return
        setMode(ENGINE_MODE_DETECTION)
        startDetection()
    }

    private fun startDetection() {
        ContextCompat.startForegroundService(context, Intent(context, DriveDetectionService::class.java))
        DataStore.setServiceRunning(context, true)
    }

    private fun stopDetection() {
        context.stopService(Intent(context, DriveDetectionService::class.java))
    }

    /**
     * Called by DriveDetectionService's TripDetector when the speed says a drive has begun.
     */
    @Synchronized
    fun onDriveDetected() {
        if (engineMode != ENGINE_MODE_DETECTION) return
        setMode(ENGINE_MODE_RECORDING)
        stopDetection()
    }

    /**
     * Called by the recording TripManager when its trip starts.
     */
    fun onTripStarted(trip: CoreEngineTripInfo) {
        eventListener?.onTripRecordingStarted(trip)
    }

    /**
     * Called by the recording TripManager when its trip ends: a saved trip goes to the listener and
     * the data exchange receiver; one that is too short or too slow is reported as invalid.
     * Detection resumes unless the engine was suspended or shut down meanwhile.
     */
    @Synchronized
    fun onTripEnded(trip: CoreEngineTripInfo, valid: Boolean) {
        val listener = eventListener
        PreferenceStore.saveToPreference(context, "LAST_TRIP_TS", trip.endTime)
        val countKey = if (valid) "TOTAL_RECORDED_TRIP_COUNT" else "INVALID_TRIP_COUNT"
        PreferenceStore.saveToPreference(context, countKey, PreferenceStore.getFromPreference(context, countKey, 0) + 1)
        if (valid) {
            listener?.onTripInformationSaved(trip, true)
            dataExchangeReceiver?.onReceiveTripDataExchange(
                JSONObject()
                    .put("tripId", trip.tripID)
                    .put("startTime", trip.startTime)
                    .put("endTime", trip.endTime)
                    .put("distance", trip.distanceCovered)
                    .put("duration", trip.duration)
                    .put("averageSpeed", trip.averageSpeed)
                    .put("maxSpeed", trip.maximumSpeed)
                    .put("terminationId", trip.terminationId)
                    .put("terminationType", trip.terminationType),
                trip.tripID
            )
        } else {
            listener?.onInvalidTripRecordingStopped(trip)
        }
        listener?.onTripRecordingStopped()
        if (engineMode == ENGINE_MODE_RECORDING) {
            setMode(ENGINE_MODE_DETECTION)
            startDetection()
        }
    }

    @Synchronized
    fun shutdown() {
        handler.removeCallbacks(resumeFromSuspension)
        suspendObjects.clear()
        stopTrip(TERMINATION_ID_SHUTDOWN, TERMINATION_TYPE_SAVE)
        stopDetection()
        DataStore.setServiceRunning(context, false)
        setMode(ENGINE_MODE_SHUTDOWN)
    }

    /**
     * Stops detecting (and ends a drive being recorded) for [seconds]; detection resumes by itself
     * afterwards, or at cancelSuspension().
     */
    @Synchronized
    fun suspendForPeriod(seconds: Long) {
        suspendObjects.add(SNOOZE_OBJECTION)
        stopTrip(TERMINATION_ID_SUSPENDED, TERMINATION_TYPE_SAVE)
        stopDetection()
        setMode(ENGINE_MODE_SUSPENDED)
        handler.removeCallbacks(resumeFromSuspension)
        handler.postDelayed(resumeFromSuspension, seconds * 1000)
    }

    fun hasSuspendObject(objection: Int): Boolean = synchronized(this) { objection in suspendObjects }

    @Synchronized
    fun removeSuspendObject(objection: Int) {
        suspendObjects.remove(objection)
    }

    @Synchronized
    fun cancelSuspension() {
        handler.removeCallbacks(resumeFromSuspension)
        suspendObjects.remove(SNOOZE_OBJECTION)
        if (engineMode == ENGINE_MODE_SUSPENDED && suspendObjects.isEmpty()) {
            setMode(ENGINE_MODE_DETECTION)
            startDetection()
        }
    }

    /**
     * A mock trip feeds its own samples: live detection stops while it plays.
     */
    fun prepareMockTrip() {
        stopDetection()
    }

    fun ignoreCurrentTrip() = stopTrip(TERMINATION_ID_MANUAL, TERMINATION_TYPE_IGNORE)

    fun stopTripRecording() = stopTrip(TERMINATION_ID_MANUAL, TERMINATION_TYPE_SAVE)

    private fun stopTrip(terminationId: Int, terminationType: Int) {
        if (engineMode != ENGINE_MODE_RECORDING) return
        context.sendBroadcast(
            Intent(BroadcastActions.STOP_TRIP_ACTION)
                .setPackage(context.packageName)
                .putExtra("terminationId", terminationId)
                .putExtra("terminationType", terminationType)
        )
    }

    fun requestDrivingEngineLogs(receiver: IDrivingEngineLogReceiver) {
        val log = File(context.filesDir, "DrivingEngineLog.txt")
        receiver.onLogsReceived(if (log.exists()) log else null)
    }

    private fun setMode(mode: Int) {
        engineMode = mode
        Logger.log(true, "DE", "setMode", "Engine mode: $mode")
        DEMDrivingEngineManager.getInstance().drivingEngineNotifierListener?.onEngineModeChanged(mode)
    }

    companion object {
        const val ENGINE_MODE_DETECTION = 0
        const val ENGINE_MODE_RECORDING = 1
        const val ENGINE_MODE_SUSPENDED = 2
        const val ENGINE_MODE_SHUTDOWN = 3
        const val SNOOZE_OBJECTION = 16
        const val TERMINATION_ID_AUTOMATIC = 0
        const val TERMINATION_ID_MANUAL = 1
        const val TERMINATION_ID_SUSPENDED = 2
        const val TERMINATION_ID_SHUTDOWN = 3
        const val TERMINATION_TYPE_SAVE = 0
        const val TERMINATION_TYPE_IGNORE = 1
    }
}
