/*
 * Extensions that compute the bounding box of a list of map points with LatLngBounds.Builder, and
 * that box's center.
 */
package com.ralnovik.android.myradar.mydrives

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

fun List<LatLng>.boundsOf(): LatLngBounds {
    val boundsBuilder = LatLngBounds.Builder()
    forEach { boundsBuilder.include(it) }

    return boundsBuilder.build()
}

fun List<LatLng>.centerOf() = boundsOf().center
