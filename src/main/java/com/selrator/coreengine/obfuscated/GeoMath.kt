/*
 * Computes the great-circle distance in meters between two latitude and longitude points using the
 * haversine formula on a sphere of radius 6371000 m. It also converts meters per second to miles
 * per hour.
 */
package com.selrator.coreengine.obfuscated

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object GeoMath {

    private fun toRadians(deg: Double): Double {
        return deg * Math.PI / 180
    }

    fun haversineDistance(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double
    ): Double {
        val earthRadius = 6371000
        val latDiff = toRadians(lat2 - lat1)
        val lonDiff = toRadians(lon2 - lon1)

        val a = sin(latDiff / 2) * sin(latDiff / 2) +
                cos(toRadians(lat1)) * cos(toRadians(lat2)) *
                sin(lonDiff / 2) * sin(lonDiff / 2)
        // c is the central angle in radians; for points one degree of latitude apart, c is about
        // 0.01745, giving about 111195 m.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))

        return earthRadius * c
    }

    fun metersPerSecondToMph(meterPerSecond: Float): Float {
        // For example, 10 m/s becomes 22.3694 mph.
        return meterPerSecond * 2.23694f
    }
}
