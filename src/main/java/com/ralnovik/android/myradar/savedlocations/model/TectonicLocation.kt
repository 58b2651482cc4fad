package com.ralnovik.android.myradar.savedlocations.model

import android.location.Location
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Latitude/longitude pair serialized under the "lat" and "lon" keys.
 * [location] converts it to an [android.location.Location].
 */
@Serializable
data class TectonicLocation(
    @SerialName("lat")
    val lat: Float,
    @SerialName("lon")
    val lon: Float,
) {
    /**
     * Built fresh on every read, so edits to the returned Location never change lat or lon.
     */
    val location: Location
        get() = Location("").also {
            it.latitude = lat.toDouble()
            it.longitude = lon.toDouble()
        }
}
