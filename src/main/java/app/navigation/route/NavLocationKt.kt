/*
 * Converts an Android Location into a NavLocation, using its speed and bearing as velocity and
 * course.
 */
package app.navigation.route

import android.location.Location
import com.ralnovik.navigation.model.LatLongPair

fun Location.toNavLocation() = NavLocation(
    LatLongPair(latitude, longitude),
    speed.toDouble(),
    bearing.toDouble()
)
