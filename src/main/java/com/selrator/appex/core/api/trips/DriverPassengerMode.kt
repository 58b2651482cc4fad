package com.selrator.appex.core.api.trips

/**
 * Describes the mode of transportation.
 */
enum class DriverPassengerMode {
    /**
     * [DriverPassengerMode.DRIVER] means the primary device user is operating a vehicle
     */
    DRIVER,
    /**
     * PASSENGER means the device user rides in a vehicle without operating it.
     */
    PASSENGER,

    /**
     * [DriverPassengerMode.NOT_APPLICABLE] means the mode of transportation is not
     * required for the current situation.
     */
    NOT_APPLICABLE,
    /**
     * UNKNOWN means the mode is not known, unlike NOT_APPLICABLE, where it isn't required.
     */
    UNKNOWN
}
