/*
 * Serializable holder pairing a list of route instructions with a list of instruction groups.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteGuidance(
    val instructions: List<RouteInstructions>,
    val instructionGroups: List<RouteInstructionGroup>
)
