package com.selrator.appex.core.api.trips

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.SpeedConverter

/**
 * Gets the speed at given location in m/s.
 */
fun Location.speed(): SpeedConverter {
    // Location.speed is already in meters per second, so it is wrapped unconverted.
    return SpeedConverter(speed)
}

/**
 * Gets the time at given location in milliseconds since Unix epoch.
 */
fun Location.time(): DateConverter {
    // Location.time is already epoch milliseconds.
    return DateConverter(time)
}
