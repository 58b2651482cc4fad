/*
 * Lists the maneuvers a guidance step can name, from departure and turns through ramps,
 * roundabouts, ferries and waypoints to arrival.
 */
package com.ralnovik.navigation.model

enum class GuidanceManeuver {
    /**
     * Constants are alphabetical, so inserting one shifts the ordinal of every constant after it.
     */
    ARRIVE,
    ARRIVE_LEFT,
    ARRIVE_RIGHT,
    BEAR_LEFT,
    BEAR_RIGHT,
    DEPART,
    ENTER_FREEWAY,
    ENTER_HIGHWAY,
    ENTER_MOTORWAY,
    ENTRANCE_RAMP,
    FOLLOW,
    KEEP_LEFT,
    KEEP_RIGHT,
    MAKE_UTURN,
    MOTORWAY_EXIT_LEFT,
    MOTORWAY_EXIT_RIGHT,
    ROUNDABOUT_BACK,
    ROUNDABOUT_CROSS,
    ROUNDABOUT_LEFT,
    ROUNDABOUT_RIGHT,
    SHARP_LEFT,
    SHARP_RIGHT,
    STRAIGHT,
    SWITCH_MAIN_ROAD,
    SWITCH_PARALLEL_ROAD,
    TAKE_EXIT,
    TAKE_FERRY,
    TRY_MAKE_UTURN,
    TURN_LEFT,
    TURN_RIGHT,
    WAYPOINT_LEFT,
    WAYPOINT_REACHED,
    WAYPOINT_RIGHT
}
