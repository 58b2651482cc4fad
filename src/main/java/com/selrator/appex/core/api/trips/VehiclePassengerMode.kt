package com.selrator.appex.core.api.trips

/**
 * What a user says about a trip: the vehicle, and for a car whether they drove it.
 */
data class VehiclePassengerMode(
    val vehicleMode: VehicleMode,
    val driverPassengerMode: DriverPassengerMode = DriverPassengerMode.NOT_APPLICABLE
)
