package com.selrator.coreEngine.sensors

/**
 * How a data manager gets its sensor updates: through the broadcast receivers (BROADCAST) or
 * straight from the sensor provider's listener (DIRECT).
 */
enum class TripManager {
    BROADCAST,
    DIRECT
}
