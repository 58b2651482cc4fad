/*
 * Builds the trip-update request body from the labels a user has set, and registers the converter
 * as a Koin single.
 */
package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import com.selrator.appex.core.api.trips.TripUpdateProperties
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Converts the labels a user sets on a trip into the body of the update request.
 */
class TripGeneralConverter(exceptionManager: ExceptionManager) : BaseConverter(exceptionManager) {

    /**
     * Each label goes out as its enum constant's name; a label left unset stays null in the body.
     */
    fun convert(properties: TripUpdateProperties): TripUpdatePropertiesSchema =
        TripUpdatePropertiesSchema(
            userLabeledVehicleMode = properties.userLabeledVehicleMode?.name,
            userLabeledDriverPassenger = properties.userLabeledDriverPassengerMode?.name
        )
}

/**
 * A passed exception manager takes precedence over the one Koin would resolve.
 */
fun fetchTripGeneralConverterModule(exceptionManager: ExceptionManager? = null): Module = module {
    single { TripGeneralConverter(exceptionManager ?: get()) }
}
