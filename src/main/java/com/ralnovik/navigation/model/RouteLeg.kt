/*
 * Pairs a serializable route summary with the list of points for one leg.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteLeg(
    val summary: RouteSummary,
    val points: List<LatLongPair>
)
