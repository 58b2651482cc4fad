package com.ralnovik.navigation.model

import kotlin.math.PI
import kotlin.math.pow
import kotlinx.serialization.Serializable

@Serializable
data class LatLongPair(val latitude: Double, val longitude: Double) {
    /**
     * Converts degrees to radians: 90° latitude becomes about 1.5708.
     */
    fun asRadians(): LatLongPair = LatLongPair(latitude * PI / 180, longitude * PI / 180)

    // NB this isn't *actually* the squared distance: it sums the squared coordinate differences in degrees
    fun distanceSquaredTo(point: LatLongPair): Double {
        return (point.latitude - latitude).pow(2) + (point.longitude - longitude).pow(2)
    }
}
