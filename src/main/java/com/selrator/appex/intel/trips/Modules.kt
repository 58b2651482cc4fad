/*
 * Gathers the Koin modules for trip intel into one list: converters, the ArityTrips binding, the
 * endpoint and the repository, each built by a call with no arguments so its dependencies come
 * from the container.
 */
package com.selrator.appex.intel.trips

import com.selrator.appex.intel.trips.networking.fetchTripRepoModule
import com.selrator.appex.intel.trips.networking.convert.fetchTripConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripGeneralConverterModule
import com.selrator.appex.intel.trips.networking.convert.privy.fetchTripIntelInfoConverterModule
import com.selrator.appex.intel.trips.networking.endpoint.fetchTripsEndpointModule

val tripIntelModules = listOf(
    fetchTripGeneralConverterModule(),
    fetchTripIntelInfoConverterModule(),
    fetchTripDetailConverter(),
    fetchArityTripsModule(),
    fetchTripConverterModule(),
    fetchTripsEndpointModule(),
    fetchTripRepoModule()
)
