package com.selrator.appex.di

import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.data.DefaultReverseGeocoder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory

/**
 * Provides bindings for [ReverseGeocoder] instance
 */
internal fun reverseGeocoderModule(reverseGeocoder: ReverseGeocoder?): bn.a_2 {
    return fn.c_2.b(false) {
        // Singleton definition in the root scope, bound to its own type
        val definition = BeanDefinition<ReverseGeocoder>(
            en.c_2.e.a(),
            ReverseGeocoder::class,
            null,
            {
                // A supplied geocoder is used as is and is given no context; the default one gets
                // its context here, before its first reverseGeocode needs it.
                reverseGeocoder
                    ?: DefaultReverseGeocoder().provideContext(org.koin.android.ext.koin.a_2.a(this))
            },
            Kind.Singleton,
            emptyList(),
        )
        val factory = SingleInstanceFactory(definition)
        f(factory)
        if (e()) {
            g(factory)
        }
        fn.a_2.a(ym.c_2(this, factory), ReverseGeocoder::class)
    }
}
