package com.ralnovik.android.myradartv.geolocation

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

/**
 * Keeps the data source for the lifetime of this ViewModel.
 */
class GeolocationViewModel(
    private val geolocationDataSource: GeolocationDataSource
) : ViewModel() {

    /** The device's position by its address; null when unknown. */
    fun geolocateIp(): LiveData<GeolocationResult?> = liveData {
        emit(geolocationDataSource.geolocateIp())
    }

    /** The position of a ZIP code; null when the code is unknown. */
    fun lookUpZipCode(zipCode: String): LiveData<Location?> = liveData {
        emit(geolocationDataSource.geolocateZipCode(zipCode))
    }
}
