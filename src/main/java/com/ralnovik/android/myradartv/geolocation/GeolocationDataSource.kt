/*
 * Runs the IP and ZIP code geolocation calls on the IO dispatcher and turns every failure into a
 * logged null. Each call uses Retrofit's blocking execute inside withContext, so callers suspend
 * instead of blocking their own thread.
 */
package com.ralnovik.android.myradartv.geolocation

import android.location.Location
import com.ralnovik.android.net.NetworkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class GeolocationDataSource(
    private val ipGeolocationApi: GeolocationHost,
    private val zipCodeGeolocationApi: GeolocationServiceHost,
    private val secretRepository: NetworkConfig
) {

    /**
     * Read on the first ZIP lookup and cached afterwards; if reading throws, that lookup's catch
     * returns null.
     */
    private val geocodeApiKey: String by lazy {
        secretRepository.getConfigValue("mOQpdHDmpY/owBTStlC/Q9B0Dx5ZRQ0J9PGVotplJAh=")
    }

    /**
     * Where this device's address is, or null when the lookup fails.
     */
    suspend fun geolocateIp(): GeolocationResult? = withContext(Dispatchers.IO) {
        try {
            // body() is null for a non-success HTTP status, so such replies also give null,
            // without a log entry.
            ipGeolocationApi.getGeolocation().execute().body()
        } catch (e: Exception) {
            Timber.e(e, "IP geolocation failed")
            null
        }
    }

    /**
     * The position of a US ZIP code, or null when the code is unknown or the lookup fails.
     */
    suspend fun geolocateZipCode(zipCode: String): Location? = withContext(Dispatchers.IO) {
        try {
            val response = zipCodeGeolocationApi.geocode("postal_code:$zipCode|country:US", geocodeApiKey).execute().body()
            // Only the first match counts; a missing or empty results list, or missing geometry,
            // gives null.
            response?.results?.firstOrNull()?.geometry?.location?.let { latLng ->
                Location("geocode").apply {
                    latitude = latLng.lat
                    longitude = latLng.lng
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "ZIP code geolocation failed")
            null
        }
    }
}
