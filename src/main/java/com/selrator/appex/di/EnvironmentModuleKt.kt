package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides bindings for [RuntimeEnvironment] instance
 */
internal fun environmentModule(environment: RuntimeEnvironment?): Module {
    return module(false) {
        // Singleton definition in the root scope, bound to its own type
        single<RuntimeEnvironment> {
                // A null environment defaults to PRODUCTION; decided once, on first resolution.
                environment ?: RuntimeEnvironment.PRODUCTION
            } bind RuntimeEnvironment::class
    }
}
