/*
 * Builds a Koin module that registers a single TripConverterImpl under the TripConverter
 * interface. Any converter or exception manager passed as null is resolved from the Koin graph, so
 * tests can override single collaborators.
 */
@file:JvmName("TripConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.convert.privy.TripDetailConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripGeneralConverter
import com.selrator.appex.intel.trips.networking.convert.privy.TripIntelInfoConverter
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripConverterModule(
    tripIntelInfoConverter: TripIntelInfoConverter? = null,
    tripDetailConverter: TripDetailConverter? = null,
    tripGeneralConverter: TripGeneralConverter? = null,
    exceptionManager: ExceptionManager? = null
) = module(createdAtStart = false) {
    // Created lazily on first request, because createdAtStart is false.
    single {
        TripConverterImpl(
            tripIntelInfoConverter = tripIntelInfoConverter ?: get(),
            tripDetailConverter = tripDetailConverter ?: get(),
            tripIntelGeneralConverter = tripGeneralConverter ?: get(),
            exceptionManager = exceptionManager ?: get(),
        )
    } bind TripConverter::class
}
