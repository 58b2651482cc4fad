/*
 * Holds one event's confidence, output array, speed, sensor readings, distance, time span and
 * start and end coordinates as a single serializable value.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization decodes input that omits any of them; most
 * numbers default to -1, coordinates to 0.0, outputArray to empty.
 */
@Serializable
class EventInfo(
    val confidence: Float = -1.0f,
    val outputArray: FloatArray = floatArrayOf(),
    val sampleSpeed: Float = -1.0f,
    val sensorStartReading: Float = -1.0f,
    val sensorEndReading: Float = -1.0f,
    val speedChange: Float = -1.0f,
    val milesDriven: Float = -1.0f,
    val startTime: Long = -1,
    val endTime: Long = -1,
    val startLatitude: Double = 0.0,
    val startLongitude: Double = 0.0,
    val endLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    val duration: Float = -1.0f
)
