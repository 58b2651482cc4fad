/*
 * Supplies device locations from the platform LocationManager in three ways: updates delivered to
 * a PendingIntent, a single fix with a fallback, or a flow of Result values. The flow path
 * registers a listener that sends each fix as a success. Before registering, its setup may send
 * the last known location, and it may send failures for a timeout or for disabled location
 * services. When a provider is enabled or disabled, the same listener is registered again with
 * whichever provider the request type now resolves. If none resolves, the flow is closed with an
 * exception, and closing always removes the listener.
 */
package com.ralnovik.android.myradar.location.model

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import androidx.core.location.LocationManagerCompat
import logging.Logger

/**
 * Permission lint is suppressed for the whole class, so callers must already hold location
 * permission before any request is made.
 */
@SuppressLint("MissingPermission")
class LocationManagerLocationProvider(
    private val locationManager: LocationManager,
    private val timeout: Long,
) : LocationUpdateClient {

    override fun removeUpdates(pendingIntent: PendingIntent) {
        Logger.debug("removeLocationUpdates")
        locationManager.removeUpdates(pendingIntent)
    }

    override fun requestUpdates(
        locationRequestType: LocationRequestType,
        pendingIntent: PendingIntent,
    ) {
        Logger.debug("requestLocationUpdates")
        // A null name means nothing is registered and the PendingIntent will receive no updates;
        // only a warning is logged.
        val provider = locationRequestType.resolveProviderName(locationManager)
        if (provider != null) {
            locationManager.requestLocationUpdates(
                provider,
                locationRequestType.intervalMillis,
                locationRequestType.smallestDisplacement,
                pendingIntent,
            )
        } else {
            Logger.warning("No enabled location provider found for pending intent updates: $locationRequestType")
        }
    }

    override suspend fun requestSingleUpdateWithTimeoutOrNull(locationRequestType: LocationRequestType): Location? {
        Logger.debug("requestSingleUpdateWithTimeoutOrNull")
        // Only the first emission is taken, and taking it cancels the flow, which removes the
        // listener. With the last known location ignored, that emission is a live fix, the timeout
        // failure or the services-disabled failure. A failure becomes null through getOrNull, and
        // the last known location is then used instead.
        val result = locationFlow(
            locationManager,
            locationRequestType,
            ignoreLastKnownLocation = true,
            isWithTimeout = true,
        ).firstOrNull()?.getOrNull()
            ?: lastKnownLocation()

        Logger.debug("requestSingleUpdateWithTimeoutOrNull, location: $result")
        return result
    }

    private fun lastKnownLocation(): Location? {
        Logger.debug("lastKnownLocation")
        // The provider rule of MapForeground is used here whatever request type the caller passed.
        val provider = LocationRequestType.MapForeground.resolveProviderName(locationManager)
        val location = if (provider != null) {
            locationManager.getLastKnownLocation(provider).also {
                Logger.debug("lastKnownLocation: $it, got from $provider provider")
            }
        } else null
        return location
    }

    /**
     * The last known location, if any, is emitted first, before any live fix.
     */
    override fun locationUpdates(
        locationRequestType: LocationRequestType,
        isWithTimeout: Boolean,
    ) = locationFlow(locationManager, locationRequestType, ignoreLastKnownLocation = false, isWithTimeout)
        .also { Logger.debug("requestLocationUpdates, isWithTimeout: $isWithTimeout") }

    private fun isLocationServicesEnabled() = LocationManagerCompat.isLocationEnabled(locationManager)

    @SuppressLint("MissingPermission")
    internal fun locationFlow(
        locationManager: LocationManager,
        locationRequestType: LocationRequestType,
        ignoreLastKnownLocation: Boolean,
        isWithTimeout: Boolean,
    ) = callbackFlow<Result<Location>> {

        // This variable is shared by the listener and the timeout coroutine. Once any location is
        // stored here, whether a live fix or the last known one, the timeout failure is no longer
        // sent.
        var currentLocation: Location? = null
        val locationListener =
            object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    Logger.debug("onLocationChanged, location: $location")
                    currentLocation = location
                    trySend(Result.success(location))
                }

                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                }

                override fun onProviderEnabled(provider: String) {
                    Logger.debug("onProviderEnabled: $provider")
                    // The same listener is registered again, so the request follows the current
                    // best provider rather than staying on the one that changed.
                    startRequestingLocationUpdatesWithBestProvider(
                        locationRequestType = locationRequestType,
                        provider = this@LocationManagerLocationProvider,
                        channel = this@callbackFlow,
                        locationManager = locationManager,
                        locationListener = this,
                    )
                }

                override fun onProviderDisabled(provider: String) {
                    Logger.debug("onProviderDisabled: $provider")
                    startRequestingLocationUpdatesWithBestProvider(
                        locationRequestType = locationRequestType,
                        provider = this@LocationManagerLocationProvider,
                        channel = this@callbackFlow,
                        locationManager = locationManager,
                        locationListener = this,
                    )
                }
            }.also {
                if (isWithTimeout) {
                    // The timer runs as a child of the producer scope, so it is cancelled when the
                    // flow closes. For example, with a timeout of 10000 and no fix in 10 seconds,
                    // one failure is sent and the flow stays open for later fixes.
                    launch {
                        delay(timeout)

                        if (isActive && currentLocation == null) {
                            trySend(Result.failure(LocationTimeoutException()))
                        }
                    }
                }
                if (!ignoreLastKnownLocation) {
                    lastKnownLocation()?.let { lastLocation ->
                        currentLocation = lastLocation
                        trySend(Result.success(lastLocation))
                    }
                }
                // A disabled-services failure is sent, but registration is still attempted after
                // it.
                if (!isLocationServicesEnabled()) {
                    trySend(Result.failure(LocationServicesDisabledException))
                }
                // Here "it" is the listener just built by "also", passed as the callback target.
                startRequestingLocationUpdatesWithBestProvider(locationRequestType, this@LocationManagerLocationProvider, this@callbackFlow, locationManager, it)
            }

        // This keeps the producer alive until the collector cancels or the channel is closed. Only
        // then is the listener removed, stopping all further callbacks.
        awaitClose {
            locationManager.removeUpdates(locationListener)
        }
    }.flowOn(Dispatchers.IO)

    private fun startRequestingLocationUpdatesWithBestProvider(
        locationRequestType: LocationRequestType,
        provider: LocationManagerLocationProvider,
        channel: ProducerScope<Result<Location>>,
        locationManager: LocationManager,
        locationListener: LocationListener,
    ) {
        // The provider name is resolved through the class's own LocationManager, while
        // registration below goes through the one passed in.
        val providerName = locationRequestType.resolveProviderName(provider.locationManager)
        if (providerName != null) {
            Logger.debug("request location updates with $providerName")
            locationManager.requestLocationUpdates(
                providerName,
                locationRequestType.intervalMillis,
                locationRequestType.smallestDisplacement,
                locationListener,
                // The flow runs on an IO thread, which has no Looper of its own.
                Looper.getMainLooper(),
            )
        } else {
            Logger.warning("No enabled location provider found: $locationRequestType")
            // Closing with an exception ends collection with that exception and triggers the
            // removal in awaitClose.
            channel.close(Exception("No enabled location provider found"))
        }
    }
}
