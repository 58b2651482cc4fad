/*
 * Navigation distance thresholds and two flags. Each has a default, so callers can override just
 * the fields they need.
 */
package com.ralnovik.navigation

data class NavigationConfig(
    val rerouteOffTrackDistanceM: Double = 40.0,
    val rerouteStartDistanceM: Double = 200.0,
    val mapUpdateOffTrackDistanceM: Double = 5.0,
    val arrivalDistanceM: Double = 50.0,
    val nextInstructionDistanceM: Double = 500.0,
    val nextRoadWeatherTransitionM: Double = 2500.0,
    val useRouteCourse: Boolean = false,
    val isSmallMap: Boolean = false,
)
