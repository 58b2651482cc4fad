/*
 * Describes one serializable guidance step: its place and timing on the route, the maneuver and
 * the driving side.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails without the fields that have no default; the texts and the turn angle may be left
 * out.
 */
@Serializable
data class RouteInstructions(
    val message: String = "",
    val combinedMessage: String = "",
    val routeOffsetInMeters: Long,
    val travelTimeInSeconds: Long,
    val point: LatLongPair,
    val pointIndex: Int,
    val instructionType: GuidanceInstructionType,
    val possibleCombineWithNext: Boolean,
    val drivingSide: DrivingSide,
    val street: String = "",
    val turnAngleInDecimalDegrees: Int = 0,
    val maneuver: GuidanceManeuver
)
