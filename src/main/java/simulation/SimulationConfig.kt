package simulation

/**
 * How the nav engine simulates driving along a loaded route: speed in meters per second, and the
 * distance along the route, in meters, where the simulated drive starts.
 */
data class SimulationConfig(
    val speed: Double = 20.0,
    val startOffset: Double = 0.0,
)
