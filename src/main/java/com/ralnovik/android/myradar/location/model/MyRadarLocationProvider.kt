/*
 * Gathers location access behind permission, location-setting and Play services checks, and
 * fetches fixes through LocationUpdateClient. The single-request and streaming paths both record
 * each fresh fix in lastLocation and save it to PrefRepository. Those saved coordinates are what
 * storedLocation reads back as the fallback when no fresh fix comes or a stream times out. The
 * diagnostic members read the same checks to build readable status text.
 */
package com.ralnovik.android.myradar.location.model

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.hasBackgroundLocation
import com.ralnovik.android.util.hasForegroundLocation
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.location.saveLocation
import logging.Logger

class MyRadarLocationProvider(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val locationProvider: LocationUpdateClient,
    private val locationManager: LocationManager
) {

    companion object {
        /**
         * Preference key that lastUpdateTime reads as a string.
         */
        private const val LAST_LOC_TIME_KEY = "last_loc_update"
    }

    /**
     * Built once when the provider is constructed, so it keeps the state from that moment;
     * buildDiagnosticReport recomputes its values on each call.
     */
    val diagnostics: String = """
        |Location services enabled: ${isLocationServicesEnabled}, Play services availability: $playServicesAvailability
        |Has permissions: fg - ${context.hasForegroundLocation()}, bg - ${context.hasBackgroundLocation}, battery optimization ignored - ${context.isBatteryOptimizationIgnored()}
    """.trimMargin()

    /**
     * Queried again on every read and lists only the providers that are enabled at that moment.
     */
    val enabledProviders: List<String> get() = locationManager.getProviders(true)

    /**
     * These three flags each call getPlayServicesStatus on every read, so they always reflect the
     * current status and never a cached one.
     */
    val isPlayServicesAvailable: Boolean
        get() = getPlayServicesStatus() == ConnectionResult.SUCCESS
    val isPlayServicesDisabled: Boolean
        get() = getPlayServicesStatus() == ConnectionResult.SERVICE_DISABLED
    val isPlayServicesUpdateRequired: Boolean
        get() = getPlayServicesStatus() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED

    fun getPlayServicesStatus(): Int {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        return googleApiAvailability.isGooglePlayServicesAvailable(context)
    }

    /**
     * Turns the status code into its constant name for reports, and any code not listed here
     * becomes "UNKNOWN".
     */
    val playServicesAvailability: String
        get() = when (getPlayServicesStatus()) {
            ConnectionResult.SUCCESS -> "SUCCESS"
            ConnectionResult.SERVICE_MISSING -> "SERVICE_MISSING"
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "SERVICE_VERSION_UPDATE_REQUIRED"
            ConnectionResult.SERVICE_DISABLED -> "SERVICE_DISABLED"
            ConnectionResult.SERVICE_INVALID -> "SERVICE_INVALID"
            ConnectionResult.SERVICE_UPDATING -> "SERVICE_UPDATING"
            else -> "UNKNOWN"
        }

    val isLocationServicesEnabled: Boolean
        get() = LocationManagerCompat.isLocationEnabled(locationManager)

    /**
     * Requires both the permission and the device-wide location setting, so a granted permission
     * alone gives false while location is switched off.
     */
    fun hasForegroundLocationAccess(): Boolean =
        context.hasForegroundLocation() && isLocationServicesEnabled

    fun hasBackgroundLocationAccess(): Boolean =
        context.hasBackgroundLocation && isLocationServicesEnabled

    /**
     * NaN is the default that marks a coordinate as unset, and a missing latitude or longitude
     * yields null. The rebuilt Location has an empty provider name, only latitude and longitude
     * set, and Float precision.
     */
    val storedLocation: Location?
        get() {
            val latitude = prefRepository.get(PrefKeys.locationLatitude, Float.NaN)
            val longitude = prefRepository.get(PrefKeys.locationLongitude, Float.NaN)

            return if (latitude.isNaN() || longitude.isNaN()) null else {
                Location("").apply {
                    this.latitude = latitude.toDouble()
                    this.longitude = longitude.toDouble()
                }
            }
        }

    val lastUpdateTime: String? get() = prefRepository.getStringOrNull(LAST_LOC_TIME_KEY)

    /**
     * Set only by the request methods when a fix succeeds, and the stored fallback never
     * overwrites it.
     */
    var lastLocation: Location? = null
        private set

    /**
     * with(storedLocation) makes this the stored location, which may be null, so the coordinates
     * print as "null, null" when nothing is saved.
     */
    fun buildDiagnosticReport(): String = with(storedLocation) {
        """
        |       --------- Location service diagnostic information ---------
        |Last known location: ${this?.latitude}, ${this?.longitude}
        |Last time location updated: ${lastUpdateTime ?: "N/A"}
        |Enabled location providers: $enabledProviders
        |Play services availability: $playServicesAvailability
        |Location services enabled: $isLocationServicesEnabled
        |Foreground permission granted: ${context.hasForegroundLocation()}
        |Background permission granted: ${context.hasBackgroundLocation}
        |Ignoring battery optimization: ${context.isBatteryOptimizationIgnored()}
        |Is Geocoder presented: ${Geocoder.isPresent()}
    """.trimMargin()
    }

    /**
     * Checks permission before the location setting, so a device lacking both reports
     * PermissionNotGrantedException. With no fresh fix and no stored one, the result is a failure
     * carrying a bare Exception.
     */
    suspend fun requestSingleLocationUpdateWithTimeout(locationRequestType: LocationRequestType): Result<Location> {

        if (!context.hasForegroundLocation()) {
            return Result.failure(PermissionNotGrantedException)
        }

        if (!isLocationServicesEnabled) {
            return Result.failure(LocationServicesDisabledException)
        }

        // Falls back to the stored location when no fresh location is delivered
        return locationProvider.requestSingleUpdateWithTimeoutOrNull(locationRequestType)?.let {
            // Only a fresh fix is cached and saved, and a fallback to the stored location leaves
            // both untouched.
            lastLocation = it
            it.saveLocation(prefRepository)
            Result.success(it)
        } ?: storedLocation?.let { Result.success(it) } ?: Result.failure(Exception())
    }

    /**
     * Only the foreground permission is checked here. Without it the flow emits a single failure
     * and onStartRequestingLocationUpdates is not called.
     */
    fun requestLocationUpdates(
        locationRequestType: LocationRequestType,
        isSingleRequest: Boolean = false,
        returnLastKnownOnTimeout: Boolean = false,
        onStartRequestingLocationUpdates: () -> Unit = { },
    ): Flow<Result<Location>> {

        if (!context.hasForegroundLocation()) {
            return flowOf(Result.failure(PermissionNotGrantedException))
        }

        // Runs as soon as this method is called, before anyone collects the returned flow.
        onStartRequestingLocationUpdates()

        return locationProvider.locationUpdates(locationRequestType, isSingleRequest)
            .onEach {
                // Saving in onEach, before map, keeps storedLocation current for later timeout
                // fallbacks in the same stream.
                if (it.isSuccess) {
                    lastLocation = it.getOrNull()
                    lastLocation?.let { location ->
                        location.saveLocation(prefRepository)
                    }
                }
            }.map {
                // Every failure is logged. A timeout with returnLastKnownOnTimeout becomes a
                // LocationTimeoutException holding the stored location, which stays a failure, so
                // collectors must read the location from the exception. Without a stored location
                // the original failure passes through.
                if (it.isFailure) {
                    val isTimeout = it.exceptionOrNull() is LocationTimeoutException
                    Logger.d(it.exceptionOrNull())
                    if (isTimeout && returnLastKnownOnTimeout) {
                        storedLocation?.let { location ->
                            Result.failure<Location>(LocationTimeoutException(location))
                        } ?: it
                    } else
                        it
                } else
                    it
            }
    }
}
