/*
 * Computes the initial great-circle bearing from one point to another, in degrees.
 */
package app.navigation.route

import com.ralnovik.navigation.model.LatLongPair
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

fun initialBearing(
    startPoint: LatLongPair,
    endPoint: LatLongPair
): Double {
    val startRadPair = startPoint.asRadians()
    val endRadPair = endPoint.asRadians()

    val lat1 = startRadPair.latitude
    val lat2 = endRadPair.latitude
    val long1 = startRadPair.longitude
    val long2 = endRadPair.longitude

    val y = sin(long2 - long1) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(long2 - long1)

    // atan2 gives radians in (-π, π], so this yields -180 to 180 degrees.
    val bearing = atan2(y, x) * 180 / PI

    // Adding 360 and taking the remainder maps -90 to 270, which gives a range of 0 up to below
    // 360.
    return (bearing + 360) % 360
}
