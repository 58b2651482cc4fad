package com.selrator.appex.di

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.data.DefaultReverseGeocoder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides bindings for [ReverseGeocoder] instance
 */
internal fun reverseGeocoderModule(reverseGeocoder: ReverseGeocoder?): Module {
    return module(false) {
        // Singleton definition in the root scope, bound to its own type
        single<ReverseGeocoder> {
                // A supplied geocoder is used as is and is given no context; the default one gets
                // its context here, before its first reverseGeocode needs it.
                reverseGeocoder
                    ?: DefaultReverseGeocoder().provideContext(androidContext())
            } bind ReverseGeocoder::class
    }
}
