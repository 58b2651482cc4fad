/*
 * Labels to set on one trip, built step by step. Each Builder setter returns the Builder for
 * chaining, and build checks the trip id before the private constructor runs.
 */
package com.selrator.appex.core.api.trips

/**
 * The labels to set on one trip.
 */
class TripUpdateProperties private constructor(
    val tripId: String,
    val userLabeledVehicleMode: VehicleMode?,
    val userLabeledDriverPassengerMode: DriverPassengerMode?
) {
    class Builder {
        private var tripId: String = ""
        private var vehicleMode: VehicleMode? = null
        private var driverPassengerMode: DriverPassengerMode? = null

        fun setTripId(tripId: String) = apply { this.tripId = tripId }

        fun setUserLabeledVehicleMode(mode: VehicleMode) = apply { this.vehicleMode = mode }

        fun setUserLabeledDriverPassengerMode(mode: DriverPassengerMode) = apply { this.driverPassengerMode = mode }

        /**
         * A trip id is required.
         */
        fun build(): TripUpdateProperties {
            // A blank or unset id throws IllegalArgumentException, since the default is empty.
            // Either label may stay null.
            require(tripId.isNotBlank()) { "A trip id is required to update a trip" }
            return TripUpdateProperties(tripId, vehicleMode, driverPassengerMode)
        }
    }
}
