/*
 * Holds one location reading as immutable values; unlike the packet classes, it has no
 * serialization annotation.
 */
package com.selrator.commonevent.beans

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val verticalAccuracy: Float,
    val altitude: Double,
    val bearing: Float,
    val sensorTime: Long,
    val timeReceived: Long,
    val gpsTimestamp: Long
)
