/*
 * Groups the thresholds by kind: speeds as SpeedConverter, durations as TimeConverter, distances
 * as DistanceConverter. The two battery levels are plain Ints.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

/**
 * The limits the driving engine detects and records trips within.
 */
interface DrivingEngineConfig {
    val minSpeed: SpeedConverter
    val maxSpeed: SpeedConverter
    val speedLimit: SpeedConverter
    val tripStopDelayDuration: TimeConverter
    val tripStopSpeed: SpeedConverter
    /**
     * Trip duration and trip distance each have a minimum and a maximum.
     */
    val minTripDuration: TimeConverter
    val minTripDistance: DistanceConverter
    val maxTripDuration: TimeConverter
    val maxTripDistance: DistanceConverter
    val minBatteryLevelWhileCharging: Int
    val minBatteryLevelUnplugged: Int
    val minSpeedWindow: TimeConverter
}
