package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory

/**
 * Provides bindings for [RuntimeEnvironment] instance
 */
internal fun environmentModule(environment: RuntimeEnvironment?): bn.a_2 {
    return fn.c_2.b(false) {
        // Singleton definition in the root scope, bound to its own type
        val definition = BeanDefinition<RuntimeEnvironment>(
            en.c_2.e.a(),
            RuntimeEnvironment::class,
            null,
            {
                // A null environment defaults to PRODUCTION; decided once, on first resolution.
                environment ?: RuntimeEnvironment.PRODUCTION
            },
            Kind.Singleton,
            emptyList(),
        )
        val factory = SingleInstanceFactory(definition)
        f(factory)
        if (e()) {
            g(factory)
        }
        fn.a_2.a(ym.c_2(this, factory), RuntimeEnvironment::class)
    }
}
