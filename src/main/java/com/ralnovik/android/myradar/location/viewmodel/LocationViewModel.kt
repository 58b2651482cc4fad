/*
 * Exposes a location provider's permission, service and stored-location state through getters that
 * query the provider on every read, and forwards location requests as a flow of results.
 */
package com.ralnovik.android.myradar.location.viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import kotlinx.coroutines.flow.Flow

class LocationViewModel(
    private val locationProvider: MyRadarLocationProvider
) : ViewModel() {
    /**
     * Names differ from their sources: isReady reflects background access, isTracking whether Play
     * services are disabled, and isStale whether they need updating.
     */
    val isReady: Boolean get() = locationProvider.hasBackgroundLocationAccess()
    val isEnabled: Boolean get() = locationProvider.hasForegroundLocationAccess()
    val location: Location? get() = locationProvider.storedLocation
    val isLocating: Boolean get() = locationProvider.isLocationServicesEnabled
    val isTracking: Boolean get() = locationProvider.isPlayServicesDisabled
    val isStale: Boolean get() = locationProvider.isPlayServicesUpdateRequired

    fun requestLocation(
        requestType: LocationRequestType, isWithTimeout: Boolean = false
    ): Flow<Result<Location>> = locationProvider.requestLocationUpdates(requestType, isWithTimeout)
}
