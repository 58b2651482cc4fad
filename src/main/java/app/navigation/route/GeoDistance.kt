package app.navigation.route

import com.ralnovik.navigation.model.LatLongPair
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sqrt

fun LatLongPair.distanceMeters(
    other: LatLongPair
): Double = approxDistanceMeters(latitude, longitude, other.latitude, other.longitude)

/**
 * Flat-plane approximation, suited to short spans; longitude is scaled at lat1 only, so swapping
 * the points can change the result.
 */
fun approxDistanceMeters(
    lat1: Double,
    lng1: Double,
    lat2: Double,
    lng2: Double
): Double {
    val latMeters = 111320.0 // meters per degree latitude

    // longitude difference in meters, scaled at the starting latitude
    val dlng = cos(lat1 * PI / 180) * (lng2 - lng1) * latMeters
    val dlat = (lat2 - lat1) * latMeters

    // Example: at latitude 60, cos is 0.5, so 0.01 degrees of longitude counts as 556.6 m.
    return sqrt(dlng.pow(2.0) + dlat.pow(2.0))
}
