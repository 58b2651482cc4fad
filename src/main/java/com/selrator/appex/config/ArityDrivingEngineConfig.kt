/*
 * Holds the thresholds a driving engine reads: speed bounds, trip duration and distance bounds,
 * trip stop settings, minimum battery levels and a minimum speed window. Instances cannot change
 * once made. The private primary constructor is reached only in two ways: through the internal
 * no-argument constructor, which passes every default, or through Builder, whose mutable fields
 * start at the same defaults, are overwritten by chained setters, and are then copied into a new
 * instance by build(). The defaults live in the private companion, so editing one changes both
 * paths.
 */
package com.selrator.appex.config

import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Every property overrides DrivingEngineConfig, so callers holding only the interface read these
 * values; the two battery levels are plain Ints, the rest are converter objects.
 */
class ArityDrivingEngineConfig private constructor(
    override val minSpeed: SpeedConverter,
    override val maxSpeed: SpeedConverter,
    override val speedLimit: SpeedConverter,
    override val tripStopDelayDuration: TimeConverter,
    override val tripStopSpeed: SpeedConverter,
    override val minTripDuration: TimeConverter,
    override val minTripDistance: DistanceConverter,
    override val maxTripDuration: TimeConverter,
    override val maxTripDistance: DistanceConverter,
    override val minBatteryLevelWhileCharging: Int,
    override val minBatteryLevelUnplugged: Int,
    override val minSpeedWindow: TimeConverter
) : DrivingEngineConfig {

    /**
     * Passes the companion defaults in the primary constructor's order; the order matters because
     * several parameters share a type, so a swapped argument would still compile.
     */
    internal constructor(): this(
        defaultMinSpeed,
        defaultMaxSpeed,
        defaultSpeedLimit,
        defaultTripStopDelayDuration,
        defaultTripStopSpeed,
        defaultMinTripDuration,
        defaultMinTripDistance,
        defaultMaxTripDuration,
        defaultMaxTripDistance,
        defaultMinBatteryLevelWhileCharging,
        defaultMinBatteryLevelUnplugged,
        defaultMinSpeedWindow
    )

    /**
     * Each field mirrors one constructor parameter and starts at its default, so any setter left
     * uncalled yields the default in the built config.
     */
    class Builder {
        private var maxSpeed: SpeedConverter = defaultMaxSpeed
        private var speedLimit: SpeedConverter = defaultSpeedLimit
        private var maxTripDistance: DistanceConverter =
            defaultMaxTripDistance
        private var maxTripDuration: TimeConverter = defaultMaxTripDuration
        private var minBatteryLevelUnplugged = defaultMinBatteryLevelUnplugged
        private var minBatteryLevelWhileCharging =
            defaultMinBatteryLevelWhileCharging
        private var minSpeed: SpeedConverter = defaultMinSpeed
        private var minTripDistance: DistanceConverter =
            defaultMinTripDistance
        private var minTripDuration: TimeConverter = defaultMinTripDuration
        private var stopTripDelayDuration: TimeConverter = defaultTripStopDelayDuration
        private var stopTripSpeed: SpeedConverter = defaultTripStopSpeed
        private var minSpeedWindow: TimeConverter = defaultMinSpeedWindow

        /**
         * Configuration builder.
         */
        fun build(): DrivingEngineConfig {
            // Arguments are positional: stopTripDelayDuration and stopTripSpeed fill the
            // tripStopDelayDuration and tripStopSpeed slots. Each call makes a new instance from
            // the current field values, so the same Builder can be changed and built again without
            // altering configs already returned.
            return ArityDrivingEngineConfig(
                minSpeed,
                maxSpeed,
                speedLimit,
                stopTripDelayDuration,
                stopTripSpeed,
                minTripDuration,
                minTripDistance,
                maxTripDuration,
                maxTripDistance,
                minBatteryLevelWhileCharging,
                minBatteryLevelUnplugged,
                minSpeedWindow
            )
        }

        /**
         * Configuration builder. Set maximum trip speed.
         */
        fun setMaxSpeed(speed: SpeedConverter): Builder {
            // Setters taking converters store the given object as is, with no range check, unlike
            // the battery setters; each returns this so calls can be chained.
            maxSpeed = speed
            return this
        }

        /**
         * Configuration builder. Set maximum trip distance.
         */
        fun setMaxTripDistance(distance: DistanceConverter): Builder {
            maxTripDistance = distance
            return this
        }

        /**
         * Configuration builder. Set maximum trip time.
         */
        fun setMaxTripDuration(duration: TimeConverter): Builder {
            maxTripDuration = duration
            return this
        }

        /**
         * Configuration builder. Set minimum battery level (unplugged) [1-100]
         */
        fun setMinBatteryLevelUnplugged(batteryLevel: Int): Builder {
            // Values outside 1..100 fall back to the unplugged default
            val tmpMinBatteryLevel = if (batteryLevel > 100 || batteryLevel < 1) {
                // Both bounds are inclusive: 0 or 101 stores 10, while 1 and 100 are kept.
                defaultMinBatteryLevelUnplugged
            } else {
                batteryLevel
            }
            minBatteryLevelUnplugged = tmpMinBatteryLevel
            return this
        }

        /**
         * Configuration builder. Set minimum battery level (while charging) [1-100]
         */
        fun setMinBatteryLevelWhileCharging(batteryLevel: Int): Builder {
            // Values outside 1..100 fall back to the default
            val tmpMinBatteryLevel = if (batteryLevel > 100 || batteryLevel < 1) {
                // Here the fallback is 3, so an argument of 0 stores 3 while 55 stores 55.
                defaultMinBatteryLevelWhileCharging
            } else {
                batteryLevel
            }
            minBatteryLevelWhileCharging = tmpMinBatteryLevel
            return this
        }

        /**
         * Configuration builder. Set minimum required speed to start a trip.
         */
        fun setMinSpeed(speed: SpeedConverter): Builder {
            minSpeed = speed
            return this
        }

        /**
         * Configuration builder. Set minimum speed window.
         */
        fun setMinSpeedWindow(duration: TimeConverter): Builder {
            minSpeedWindow = duration
            return this
        }

        /**
         * Configuration builder. Set minimum trip distance.
         */
        fun setMinTripDistance(distance: DistanceConverter): Builder {
            minTripDistance = distance
            return this
        }

        /**
         * Configuration builder. Set minimum trip time.
         */
        fun setMinTripDuration(duration: TimeConverter): Builder {
            minTripDuration = duration
            return this
        }

        /**
         * Configuration builder. Set speed limit.
         */
        fun setSpeedLimit(speed: SpeedConverter): Builder {
            speedLimit = speed
            return this
        }

        /**
         * Configuration builder. Set trip stop delay.
         */
        fun setStopTripDelayDuration(duration: TimeConverter): Builder {
            stopTripDelayDuration = duration
            return this
        }

        /**
         * Configuration builder. Set trip stop speed.
         */
        fun tripStopSpeed(speed: SpeedConverter): Builder {
            stopTripSpeed = speed
            return this
        }
    }

    /**
     * Private, so the defaults are readable only inside this class; both the no-argument
     * constructor and Builder take their starting values from here.
     */
    private companion object {
        /**
         * Both battery defaults, 10 unplugged and 3 while charging, lie inside the 1..100 range
         * the setters accept.
         */
        private const val defaultMinBatteryLevelUnplugged = 10
        private const val defaultMinBatteryLevelWhileCharging = 3

        private val defaultMaxSpeed = SpeedConverter(125.0)
        private val defaultSpeedLimit = SpeedConverter(80.0)
        private val defaultMaxTripDistance = DistanceConverter(1000.0, DistanceConverter.DistanceUnit.MILE)
        private val defaultMaxTripDuration = TimeConverter(12, TimeUnit.HOURS)
        /**
         * The default minimum speed and the default trip stop speed are both 20.0.
         */
        private val defaultMinSpeed = SpeedConverter(20.0)

        private val defaultMinTripDistance = DistanceConverter(0.186411, DistanceConverter.DistanceUnit.MILE)
        private val defaultMinTripDuration = TimeConverter(3, TimeUnit.MINUTES)
        private val defaultTripStopDelayDuration = TimeConverter(6, TimeUnit.MINUTES)
        private val defaultTripStopSpeed = SpeedConverter(20.0)
        /**
         * 180 seconds is the same span as the 3-minute minimum trip duration above, in a different
         * unit.
         */
        private val defaultMinSpeedWindow = TimeConverter(180, TimeUnit.SECONDS)
    }
}
