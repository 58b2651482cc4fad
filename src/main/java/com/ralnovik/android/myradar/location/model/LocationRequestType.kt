/*
 * Defines three fixed location request profiles, each bundling a priority, an update interval, a
 * fastest interval and a minimum displacement. A profile can become a Play services
 * LocationRequest through toLocationRequest, or a LocationManager provider name through
 * resolveProviderName, which picks the provider from the profile's priority.
 */
package com.ralnovik.android.myradar.location.model

import android.location.Criteria
import android.location.LocationManager
import android.os.Build
import com.google.android.gms.location.LocationRequest

sealed class LocationRequestType(
    private val priority: Int,
    val intervalMillis: Long,
    private val fastestIntervalMillis: Long,
    val smallestDisplacement: Float
) {
    data object Background : LocationRequestType(
        priority = LocationRequest.PRIORITY_LOW_POWER,
        intervalMillis = 10000L,
        fastestIntervalMillis = 1000L,
        smallestDisplacement = 100f,
    )

    data object MapForeground : LocationRequestType(
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY,
        intervalMillis = 10000L,
        fastestIntervalMillis = 1000L,
        smallestDisplacement = 100f,
    )

    /**
     * Zero interval and zero displacement ask for updates as often as they arrive, whether or not
     * the device has moved.
     */
    data object Navigation : LocationRequestType(
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY,
        intervalMillis = 0L,
        fastestIntervalMillis = 0L,
        smallestDisplacement = 0f,
    )

    /**
     * Passing true to getBestProvider limits the choice to enabled providers, so this returns null
     * when no enabled provider meets the accuracy.
     */
    fun getProviderForAccuracy(locationManager: LocationManager, accuracy: Int): String? {
        return locationManager.getBestProvider(Criteria().apply {
            this.accuracy = accuracy
        }, true)
    }

    /**
     * The priority picks the provider: Navigation and MapForeground get the best fine-accuracy
     * provider, and Background gets "fused" on Android 12 (S) and later or "passive" before it.
     * Balanced and any other priority fall to coarse accuracy.
     */
    fun resolveProviderName(locationManager: LocationManager) = when (priority) {
        LocationRequest.PRIORITY_HIGH_ACCURACY -> getProviderForAccuracy(locationManager, Criteria.ACCURACY_FINE)
        LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY -> getProviderForAccuracy(locationManager, Criteria.ACCURACY_COARSE)
        LocationRequest.PRIORITY_LOW_POWER -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) LocationManager.FUSED_PROVIDER else LocationManager.PASSIVE_PROVIDER
        else -> getProviderForAccuracy(locationManager, Criteria.ACCURACY_COARSE)
    }

    /**
     * Copies all four profile values onto one request, so Background yields low power, a 10000 ms
     * interval, a 1000 ms fastest interval and 100 m displacement.
     */
    fun toLocationRequest(): LocationRequest = LocationRequest.create()
        .setPriority(priority)
        .setInterval(intervalMillis)
        .setFastestInterval(fastestIntervalMillis)
        .setSmallestDisplacement(smallestDisplacement)
}
