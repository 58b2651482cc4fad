/*
 * Acts as a LocationListener owned by a detection Service. start asks for GPS fixes once a second
 * on the main looper, and each fix is checked against the configuration in force. The first
 * qualifying fix removes the updates, tells the driving engine a drive was found, starts
 * DrivingEngineService with that location, and stops the owning service. stop may be called by the
 * owner at any time to end the watch.
 */
package com.selrator.coreEngine.detection.trip

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.configuration.ConfigurationManager
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.driving.DrivingEngineService

/**
 * Watches the device's speed while DriveDetectionService runs. A location at or above the
 * configured minimum speed to begin a trip (and below the maximum permitted speed) starts the
 * recording service with that location, and the detection service stops.
 */
class TripDetector(private val service: Service) : LocationListener {

    /**
     * A missing LocationManager leaves this null, and every later call on it is skipped.
     */
    private val locationManager = service.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

    @SuppressLint("MissingPermission")
    fun start() {
        try {
            // The minimum distance is zero, so fixes arrive on time alone, and they are delivered
            // on the main thread.
            locationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, UPDATE_INTERVAL_MS, 0f, this, Looper.getMainLooper()
            )
        } catch (e: SecurityException) {
            // Without permission the watch never starts and the detector stays silent; nothing is
            // rethrown.
            Logger.log(true, TAG, "start", "No location permission: ${e.message}")
        } catch (e: IllegalArgumentException) {
            Logger.log(true, TAG, "start", "No GPS provider: ${e.message}")
        }
    }

    fun stop() {
        locationManager?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        // Read on every fix, so a configuration set mid-watch applies to the next fix.
        val configuration = ConfigurationManager.getConfiguration()
        val speedMph = location.speed * MPS_TO_MPH
        // A fix without speed is ignored even though its reported speed is 0. For example, 9 m/s ×
        // 2.2369 ≈ 20.1 mph, which passes a minimum of 20 and a maximum of 125.
        if (!location.hasSpeed() || speedMph < configuration.minSpeedToBeginTrip ||
            speedMph > configuration.maximumPermittedSpeed
        ) return
        Logger.log(true, TAG, "onLocationChanged", "Drive detected at $speedMph mph")
        // Updates are removed first so a burst of fast fixes can't start the recording service
        // twice.
        stop()
        // The driving engine is told only when a context has been set, since getInstance needs
        // one.
        if (DEMDrivingEngineManager.getContext() != null) {
            DEMDrivingEngineManager.getInstance().drivingEngine?.onDriveDetected()
        }
        // The recording service gets the triggering fix and the time it was handled as extras.
        ContextCompat.startForegroundService(
            service,
            Intent(service, DrivingEngineService::class.java)
                .putExtra("location", location)
                .putExtra("last_received_ts", System.currentTimeMillis())
        )
        // Called last, after the recording service has been asked to start.
        service.stopSelf()
    }

    companion object {
        private const val TAG = "TD"
        private const val UPDATE_INTERVAL_MS = 1_000L
        const val MPS_TO_MPH = 2.2369362920544f
    }
}
