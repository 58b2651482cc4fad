/*
 * Pairs a weather description with a distance for the weatherUpdates stream.
 */
package com.ralnovik.navigation

data class RoadWeatherUpdate(
    val weather: String,
    val distance: Double,
)
