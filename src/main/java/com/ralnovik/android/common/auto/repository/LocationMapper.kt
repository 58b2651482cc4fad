/*
 * Converts an engine location into a platform Location, copying latitude, longitude and course as
 * bearing.
 */
package com.ralnovik.android.common.auto.repository

import android.location.Location
import app.navigation.route.NavLocation

fun NavLocation.toLocation() = Location("").apply {
    latitude = this@toLocation.position.latitude
    longitude = this@toLocation.position.longitude
    bearing = this@toLocation.course.toFloat()
}
