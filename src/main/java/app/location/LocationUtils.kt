/*
 * Stores a Location's coordinates and a timestamp in preferences, and measures the great-circle
 * distance between two Locations with the haversine formula.
 */
package app.location

import android.location.Location
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import java.time.ZonedDateTime
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

fun Location.saveLocation(prefRepository: PrefRepository) {
    // Stored as Float, so each coordinate keeps only about seven significant digits.
    prefRepository.put(PrefKeys.locationLatitude, latitude.toFloat())
    prefRepository.put(PrefKeys.locationLongitude, longitude.toFloat())
    // Saved as the text form of the current zoned time.
    prefRepository.putString("last_loc_update", ZonedDateTime.now().toString())
}

fun Location.distanceMeters(other: Location): Double {
    val dLat = Math.toRadians(other.latitude - latitude)
    val dLon = Math.toRadians(other.longitude - longitude)

    val a = sin(dLat / 2).pow(2.0) + sin(dLon / 2).pow(2.0) * cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude))
    val c = 2 * asin(sqrt(a))
    // For example, two points one degree of latitude apart give c ≈ 0.017453 rad, which is about
    // 111,320 m.
    val meters = c * 6378160 // Earth's radius in meters
    return meters
}
