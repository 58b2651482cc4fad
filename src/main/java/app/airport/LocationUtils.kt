/*
 * Converts between MyRadarLocation and Android Location, carrying only latitude and longitude; the
 * caller supplies the favorite flag when building a MyRadarLocation.
 */
package app.airport

import android.location.Location

import com.ralnovik.android.myradar.database.model.MyRadarLocation

fun MyRadarLocation.toLocation() = Location("")
    .also {
        it.latitude = latitude
        it.longitude = longitude
    }

fun Location.toMyRadarLocation(isFavorite: Boolean) = MyRadarLocation(
    latitude = latitude,
    longitude = longitude,
    isFavorite = isFavorite
)
