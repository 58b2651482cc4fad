/*
 * Holds an IP geolocation reply whose fields may all be absent; cityName joins city and
 * region_code, so city Boston with region MA gives "Boston, MA", and stays null unless both are
 * non-empty.
 */
package com.ralnovik.android.myradartv.geolocation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeolocationResult(
    val latitude: Float? = null,
    val longitude: Float? = null,
    val city: String? = null,
    @SerialName("region_code") val regionCode: String? = null
) {
    // Serialized, but not part of equals/hashCode/toString
    val cityName: String? = if (!city.isNullOrEmpty() && !regionCode.isNullOrEmpty()) {
        "$city, $regionCode"
    } else null
}
