/*
 * Supplies device locations from the Google Play services fused provider, either as
 * PendingIntent-driven updates or as a coroutine Flow of Result values. locationFlow does the work
 * for both Flow-based methods: it may first emit the cached last location, reports disabled
 * location services or a missing fix as failures, then streams fresh fixes from a callback until
 * the collector stops. The single-update method takes the first emission of that flow, skipping
 * the cached location, and falls back to the cached one only when nothing usable arrived.
 */
package com.ralnovik.android.myradar.location.model

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlin.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger

/**
 * timeoutMillis is how long locationFlow waits, when asked to, for a first location before
 * emitting a LocationTimeoutException failure.
 */
class GooglePlayServicesLocationProvider(
    private val fusedLocationProviderClient: FusedLocationProviderClient,
    private val timeoutMillis: Long,
    private val locationManager: LocationManager,
) : LocationUpdateClient {

    @SuppressLint("MissingPermission")
    override fun removeUpdates(pendingIntent: PendingIntent) {
        Logger.debug("removeLocationUpdates")
        fusedLocationProviderClient.removeLocationUpdates(pendingIntent)
    }

    @SuppressLint("MissingPermission")
    override fun requestUpdates(
        locationRequestType: LocationRequestType,
        pendingIntent: PendingIntent,
    ) {
        Logger.debug("requestLocationUpdates")
        val locationRequest = locationRequestType.toLocationRequest()
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, pendingIntent)
    }

    override fun locationUpdates(
        locationRequestType: LocationRequestType,
        isWithTimeout: Boolean,
    ): Flow<Result<Location?>> {
        Logger.debug("requestLocationUpdates, isWithTimeout: $isWithTimeout")
        // Passing false lets collectors receive the cached last location before any fresh fix.
        return fusedLocationProviderClient.locationFlow(
            locationRequestType = locationRequestType,
            ignoreLastKnownLocation = false,
            isWithTimeout = isWithTimeout,
        )
    }

    @SuppressLint("MissingPermission")
    override suspend fun requestSingleUpdateWithTimeoutOrNull(locationRequestType: LocationRequestType): Location? {
        Logger.debug("requestSingleUpdateOrNull")

        // firstOrNull takes whatever is emitted first, so a timeout or disabled failure becomes
        // null through getOrNull, and an exception thrown inside the flow is logged by catch so
        // the flow ends empty, also giving null; stopping after one item cancels the flow and
        // unregisters its callback.
        val location: Location? = fusedLocationProviderClient
            .locationFlow(
                locationRequestType = locationRequestType,
                ignoreLastKnownLocation = true,
                isWithTimeout = true,
            )
            .catch { Logger.error(it) }
            .firstOrNull()
            ?.getOrNull()

        // Fall back to the last known location when no fresh update arrived
        return (location ?: fusedLocationProviderClient.lastLocation.await())
            .also { Logger.debug("requestSingleUpdateOrNull -> location: $it") }
    }

    private val isLocationEnabled: Boolean
        get() = LocationManagerCompat.isLocationEnabled(locationManager)

    @SuppressLint("MissingPermission")
    private fun FusedLocationProviderClient.locationFlow(
        locationRequestType: LocationRequestType,
        ignoreLastKnownLocation: Boolean,
        isWithTimeout: Boolean,
    ): Flow<Result<Location?>> = callbackFlow {
        // Shared by the callback, the timeout coroutine and the cached-location step; once it is
        // non-null the timeout sends nothing.
        var currentLocation: Location? = null

        val callback = object : LocationCallback() {
            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                val isAvailable = locationAvailability.isLocationAvailable
                Logger.debug("onLocationAvailability: $isAvailable")

                if (isAvailable) {
                    // Updates are re-registered when availability returns; the helper removes this
                    // same callback first so it is not registered twice.
                    startRequestingLocationUpdates(this@locationFlow, locationRequestType, this)
                } else {
                    // A failure is sent but the flow stays open, so later fixes can still follow.
                    trySend(Result.failure(LocationServicesDisabledException))
                }
            }

            override fun onLocationResult(result: LocationResult) {
                // A result without a location resets this to null and sends nothing, so a pending
                // timeout can still fire.
                currentLocation = result.lastLocation
                Logger.debug("onLocationResult: $currentLocation")

                if (currentLocation != null) {
                    trySend(Result.success(currentLocation!!))
                }
            }
        }

        if (isWithTimeout) {
            // The timer runs in the flow's scope, so it is cancelled together with the collector.
            launch {
                delay(timeoutMillis)
                if (isActive && currentLocation == null) {
                    trySend(Result.failure(LocationTimeoutException()))
                }
            }
        }

        if (!ignoreLastKnownLocation) {
            // This suspends before updates are requested, so a cached fix, when present, is always
            // emitted ahead of fresh ones.
            val location = lastLocation.await()
            if (location != null) {
                currentLocation = location
                trySend(Result.success(location))
            }
        }

        // Updates are still requested after this failure, so enabling location later can still
        // deliver fixes.
        if (!isLocationEnabled) {
            trySend(Result.failure(LocationServicesDisabledException))
        }

        startRequestingLocationUpdates(this@locationFlow, locationRequestType, callback)

        // Keeps the flow open until the collector cancels, then unregisters the callback.
        awaitClose {
            Logger.debug("removeLocationUpdates")
            removeLocationUpdates(callback)
        }
    }

    companion object {
        @SuppressLint("MissingPermission")
        private fun startRequestingLocationUpdates(
            client: FusedLocationProviderClient,
            locationRequestType: LocationRequestType,
            callback: LocationCallback,
        ) {
            Logger.debug("startRequestingLocationUpdates")
            client.removeLocationUpdates(callback)
            // Callback methods run on the main looper.
            client.requestLocationUpdates(
                locationRequestType.toLocationRequest(),
                callback, Looper.getMainLooper()
            )
        }
    }
}
