package com.ralnovik.android.myradar.savedlocations

import android.location.Location
import com.ralnovik.android.myradar.database.model.MyRadarLocation
import com.ralnovik.android.myradar.savedlocations.model.TectonicLocation

/**
 * Conversions between the saved favourite, the map's stored lock position and a Location.
 */
fun MyRadarLocation.toLocation(): Location = Location("savedLocation").also {
    it.latitude = latitude
    it.longitude = longitude
}

fun Location.toMyRadarLocation(isFavorite: Boolean): MyRadarLocation =
    MyRadarLocation(latitude, longitude, isFavorite)

fun Location.toTectonicLocation(): TectonicLocation =
    TectonicLocation(latitude.toFloat(), longitude.toFloat())
