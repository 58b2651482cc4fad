/*
 * When invoked, builds a trip update that sets one trip's user-labeled vehicle mode and passes it,
 * with the listener, to impl.updateTrip.
 */
package com.selrator.appex

import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.core.api.trips.VehiclePassengerMode

internal class UpdateTripVehicleModeAction(
    private val tripId: String,
    private val vehicleMode: VehiclePassengerMode,
    private val impl: ArityAppImpl,
    private val listener: ArityApp.UpdateListener
) : () -> Unit {
    override fun invoke() {
        val builder = TripUpdateProperties.Builder().setTripId(tripId)
            .setUserLabeledVehicleMode(vehicleMode.vehicleMode)

        // The driver/passenger label is added only for AUTOMOBILE; every other vehicle mode leaves
        // it unset.
        if (vehicleMode.vehicleMode == VehicleMode.AUTOMOBILE) {
            builder.setUserLabeledDriverPassengerMode(vehicleMode.driverPassengerMode)
        }
        impl.updateTrip(builder.build(), listener)
    }
}
