/*
 * Registers UserConverterImpl as a Koin singleton bound to UserConverter, using the given geocoder
 * or a Koin-resolved one.
 */
package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserConverterModule(
    reverseGeocoder: ReverseGeocoder? = null
) = module {
    single {
        UserConverterImpl(reverseGeocoder = reverseGeocoder ?: get())
    } bind UserConverter::class
}
