package com.ralnovik.android.myradartv.geolocation

import kotlinx.serialization.Serializable

/**
 * The geocoding answer for a ZIP code: status "OK" with the places found, "ZERO_RESULTS" for an
 * unknown code.
 */
@Serializable
data class ZipCodeGeocodeResponse(
    val status: String? = null,
    val results: List<Result> = emptyList()
) {
    @Serializable
    data class Result(val geometry: Geometry? = null)

    @Serializable
    data class Geometry(val location: LatLng? = null)

    @Serializable
    data class LatLng(val lat: Double, val lng: Double)
}
