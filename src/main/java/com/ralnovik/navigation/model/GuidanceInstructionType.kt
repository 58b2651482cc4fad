/*
 * Lists the kinds of guidance instruction a route can contain.
 */
package com.ralnovik.navigation.model

enum class GuidanceInstructionType {
    DIRECTION_INFO,
    LOCATION_ARRIVAL,
    LOCATION_DEPARTURE,
    LOCATION_WAYPOINT,
    ROAD_CHANGE,
    TURN
}
