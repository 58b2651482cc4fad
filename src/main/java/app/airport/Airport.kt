package app.airport

import android.location.Location
import java.util.TimeZone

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
    /** The airport's time zone, or null when the database gives none. */
    fun timeZone(): TimeZone? = timezone.takeIf { it.isNotBlank() }?.let { TimeZone.getTimeZone(it) }

    fun toLocation() = Location(name).also {
        it.latitude = latitude
        it.longitude = longitude
    }
}
