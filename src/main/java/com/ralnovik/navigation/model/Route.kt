/*
 * Serializable route made of a summary, its legs and guidance.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

@Serializable
data class Route(
    val summary: RouteSummary,
    val legs: List<RouteLeg>,
    val guidance: RouteGuidance
)
