/*
 * Holds one route's distance, travel time, traffic delay, traffic length and departure and arrival
 * times as a single value.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer that maps each field to a key of the same name.
 */
@Serializable
data class RouteSummary(
    val lengthInMeters: Long,
    val travelTimeInSeconds: Long,
    val trafficDelayInSeconds: Long,
    val trafficLengthInMeters: Long,
    val departureTime: String,
    val arrivalTime: String
)
