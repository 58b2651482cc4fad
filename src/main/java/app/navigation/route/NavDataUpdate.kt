package app.navigation.route

/**
 * Sent by the nav engine on every location update along the route: the distance to the next
 * maneuver, and the distance and time remaining to the destination.
 */
data class NavDataUpdate(
    val distanceToManeuverInMeters: Int,
    val distanceInMeters: Int,
    val travelTimeInSeconds: Int,
)
