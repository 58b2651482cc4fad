/*
 * Turns location updates into two flows for the car UI. locationErrorFlow sends each successful
 * fix to NavigationEngineRepository as a side effect and emits only failures, as user-facing
 * messages. locations emits each result as a nullable location. Each function makes its own
 * requestLocationUpdates call with the Navigation request type.
 */
package com.ralnovik.android.common.auto.presenter

import android.content.Context
import com.ralnovik.android.common.auto.repository.NavigationEngineRepository
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.model.LocationServicesDisabledException
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.distinctUntilChanged
import logging.Logger
import com.ralnovik.android.myradarpro.R.string as StringResources

class LocationUpdatesPresenter(
    private val context: Context,
    private val locationProvider: MyRadarLocationProvider,
    private val navigationEngineRepository: NavigationEngineRepository
) {

    fun locationErrorFlow() = locationProvider
        .requestLocationUpdates(LocationRequestType.Navigation)
        .onEach {
            // Successful updates are forwarded to the navigation engine
            it.getOrNull()?.let { location ->
                Logger.debug("Location update: $location")
                navigationEngineRepository.updateLocation(location)
            }
        }
        .mapNotNull { it.exceptionOrNull() }
        .map { error ->
            Logger.e(error, "Error retrieving location")

            // Only LocationServicesDisabledException gets its own message; any other error falls
            // back to the generic unavailable text.
            if (error is LocationServicesDisabledException) {
                locationServicesDisabledString
            } else {
                locationUnavailableString
            }
        }

    /**
     * Failures become null, and distinctUntilChanged then collapses consecutive equal values, so a
     * run of failures yields a single null.
     */
    fun locations() = locationProvider
        .requestLocationUpdates(LocationRequestType.Navigation)
        .map { it.getOrNull() }
        .distinctUntilChanged()

    /**
     * Read from resources on the first error that needs it, then reused.
     */
    private val locationServicesDisabledString: String by lazy {
        context.getString(StringResources.locationServicesDisabled)
    }

    private val locationUnavailableString: String by lazy {
        context.getString(StringResources.locationUnavailable)
    }
}
