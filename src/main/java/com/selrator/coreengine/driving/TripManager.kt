package com.selrator.coreEngine.driving

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.configuration.ConfigurationManager
import com.selrator.coreEngine.detection.trip.TripDetector
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import java.util.UUID
import kotlin.math.max

/**
 * Records one drive for DrivingEngineService: from the first location it is given it keeps the
 * trail, distance and speeds, and ends the drive when the speed stays under the configured
 * auto-stop speed for the auto-stop duration (or on a stop request). A drive shorter than the
 * minimum trip distance or duration is reported as invalid. The service stops when its drive ends.
 */
class TripManager(private val service: DrivingEngineService) : LocationListener {

    private val locationManager = service.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    private var trip: CoreEngineTripInfo? = null
    private val trail = mutableListOf<CoreEngineLocation>()
    private var slowSince: Long? = null
    private var ended = false

    /**
     * Feeds one location; [tripEvent] and [sensorData] carry what a sensor provider adds to it,
     * and [fromMock] marks a location of a mock trip.
     */
    @Synchronized
    fun processLocation(location: Location?, lastReceivedTs: Long, tripEvent: Any?, sensorData: Any?, fromMock: Boolean) {
        if (location == null || ended) return
        val configuration = ConfigurationManager.getConfiguration()
        val speedMph = location.speed * TripDetector.MPS_TO_MPH
        if (speedMph > configuration.maximumPermittedSpeed) return
        val sample = CoreEngineLocation(
            location.time.takeIf { it > 0 } ?: lastReceivedTs, location.latitude, location.longitude,
            location.speed, location.accuracy, location.altitude, location.bearing.toDouble()
        )
        val current = trip ?: startTrip(sample)
        trail.lastOrNull()?.let { previous ->
            val distance = FloatArray(1)
            Location.distanceBetween(previous.latitude, previous.longitude, sample.latitude, sample.longitude, distance)
            current.distanceCovered += distance[0] / METERS_PER_MILE
        }
        trail.add(sample)
        current.maximumSpeed = max(current.maximumSpeed, speedMph.toDouble())
        current.endLocation = "${sample.latitude},${sample.longitude}"
        current.endTime = sample.time
        if (speedMph < configuration.autoStopSpeed) {
            val since = slowSince ?: sample.time.also { slowSince = it }
            if (sample.time - since >= configuration.autoStopDuration * 1000L) {
                current.endTime = since
                endTrip(DrivingEngine.TERMINATION_ID_AUTOMATIC, DrivingEngine.TERMINATION_TYPE_SAVE)
            }
        } else {
            slowSince = null
        }
    }

    @SuppressLint("MissingPermission")
    private fun startTrip(first: CoreEngineLocation): CoreEngineTripInfo {
        val started = CoreEngineTripInfo(UUID.randomUUID().toString(), first.time, "${first.latitude},${first.longitude}")
        trip = started
        Logger.log(true, TAG, "startTrip", "Recording ${started.tripID}")
        try {
            locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1_000L, 0f, this, Looper.getMainLooper())
        } catch (e: Exception) {
            Logger.log(true, TAG, "startTrip", "No location updates: ${e.message}")
        }
        engine()?.onTripStarted(started)
        return started
    }

    /**
     * Ends the drive: [terminationType] 1 drops it, otherwise it is kept if long enough.
     */
    @Synchronized
    fun endTrip(terminationId: Int, terminationType: Int) {
        if (ended) return
        ended = true
        locationManager?.removeUpdates(this)
        val finished = trip
        if (finished != null) {
            val configuration = ConfigurationManager.getConfiguration()
            finished.terminationId = terminationId
            finished.terminationType = terminationType
            finished.duration = (finished.endTime - finished.startTime) / 1000
            finished.averageSpeed = if (finished.duration > 0) finished.distanceCovered / (finished.duration / 3600.0) else 0.0
            finished.gpsTrailArray = trail.filter { it.time <= finished.endTime }
            val valid = terminationType != DrivingEngine.TERMINATION_TYPE_IGNORE &&
                finished.distanceCovered >= configuration.minimumTripDistance &&
                finished.duration >= configuration.minimumTripDuration
            Logger.log(true, TAG, "endTrip", "Trip ${finished.tripID} ended, valid: $valid, ${finished.distanceCovered} mi")
            engine()?.onTripEnded(finished, valid)
        }
        service.stopSelf()
    }

    /**
     * The drive goes on: a slow stretch seen so far no longer counts towards stopping.
     */
    @Synchronized
    fun resumeTrip() {
        slowSince = null
    }

    /**
     * The service is going away: a drive still open ends here, with what was recorded.
     */
    fun shutdown() {
        if (!ended) endTrip(DrivingEngine.TERMINATION_ID_SHUTDOWN, DrivingEngine.TERMINATION_TYPE_SAVE)
    }

    override fun onLocationChanged(location: Location) {
        processLocation(location, System.currentTimeMillis(), null, null, false)
    }

    private fun engine() =
        if (DEMDrivingEngineManager.getContext() != null) DEMDrivingEngineManager.getInstance().drivingEngine else null

    companion object {
        private const val TAG = "TM"
        private const val METERS_PER_MILE = 1609.344
    }
}
