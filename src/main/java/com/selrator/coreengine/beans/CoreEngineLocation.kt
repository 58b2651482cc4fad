package com.selrator.coreengine.beans

/**
 * One location sample as the engine keeps it: speed in metres per second, like Android's Location.
 */
data class CoreEngineLocation(
    val time: Long,
    val latitude: Double,
    val longitude: Double,
    val speed: Float,
    val accuracy: Float,
    val altitude: Double,
    val bearing: Double
)
