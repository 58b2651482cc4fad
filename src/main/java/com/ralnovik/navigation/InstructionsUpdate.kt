/*
 * Bundles the distance to the next instruction with the current instruction list.
 */
package com.ralnovik.navigation

import com.ralnovik.navigation.model.RouteInstructions

data class InstructionsUpdate(
    val distanceUntilNext: Int,
    val instructions: List<RouteInstructions>
)
