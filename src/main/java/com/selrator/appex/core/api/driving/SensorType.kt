package com.selrator.appex.core.api.driving

/**
 * Type of sensor that triggered a driving related [DrivingEvent] or measurement.
 */
enum class SensorType {

    /**
     * Indicates that information was refined by location data.
     */
    GPS,

    /**
     * Indicates that information was refined directly from OS level detections.
     */
    SYSTEM,

    /**
     * Indicates that information was refined by device accelerometer data.
     */
    ACCELEROMETER,

    /**
     * Not used in transmission and reception only.
     */
    UNKNOWN,
}
