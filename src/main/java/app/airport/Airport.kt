package app.airport

import android.location.Location

data class Airport(
    val name: String,
    val city: String,
    val iata: String,
    val icao: String,
    val timezone: String,
    val latitude: Double,
    val longitude: Double,
    val elevation: Int
) {
    // The row id of the airports table. Declared in the body, so it is not part of
    // equals/hashCode/toString
    var key = 0

    /**
     * Only latitude and longitude are copied; the airport name becomes the Location provider.
     */
    fun toLocation() = Location(name).also {
        it.latitude = latitude
        it.longitude = longitude
    }
}
