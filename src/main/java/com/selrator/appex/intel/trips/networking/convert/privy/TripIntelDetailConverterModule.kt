/*
 * Builds a Koin module holding one singleton TripIntelDetailConverterImpl bound to
 * TripIntelDetailConverter. Explicit arguments take precedence, and null ones are resolved from
 * the Koin graph when the singleton is first created.
 */
@file:JvmName("TripIntelDetailConverterImplKt")

package com.selrator.appex.intel.trips.networking.convert.privy

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTripIntelDetailConverter(
    exceptionManager: ExceptionManager? = null,
    reverseGeocoder: ReverseGeocoder? = null
): Module {
    return module {
        single {
            TripIntelDetailConverterImpl(
                exceptionManager = exceptionManager ?: get(),
                reverseGeocoder = reverseGeocoder ?: get()
            )
        } bind TripIntelDetailConverter::class
    }
}
