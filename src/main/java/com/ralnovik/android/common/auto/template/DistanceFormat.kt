/*
 * Converts a length in meters into a car-app Distance, choosing metric or imperial units and a
 * display unit by size.
 */
package com.ralnovik.android.common.auto.template

import androidx.car.app.model.Distance
import kotlin.math.round

fun formatDistance(inMeters: Double, isMetric: Boolean): Distance {
    if (isMetric) {
        if (inMeters > 10000) return Distance.create(inMeters / 1000.0, Distance.UNIT_KILOMETERS)
        // Distances from 1000 to 10000 m, both included, use one-decimal kilometers; for example,
        // 1500 m gives 1.5 km.
        if (inMeters >= 1000) return Distance.create(inMeters / 1000.0, Distance.UNIT_KILOMETERS_P1)

        // rounding to the nearest 5
        val roundedStepDistance = round(inMeters / 5) * 5
        return Distance.create(roundedStepDistance, Distance.UNIT_METERS)
    }

    val feet = inMeters * 3.28084
    val miles = feet / 5280

    if (miles > 10) return Distance.create(miles, Distance.UNIT_MILES)
    // Above 1000 ft, one-decimal miles are used; for example, 500 m is about 1640 ft, shown as
    // about 0.31 mi.
    if (feet > 1000) return Distance.create(miles, Distance.UNIT_MILES_P1)

    // rounding to the nearest 10
    return Distance.create(round(feet / 10) * 10, Distance.UNIT_FEET)
}
