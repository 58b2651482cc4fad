package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides bindings for [ArityConfig] instance
 */
internal fun fetchArityConfigModule(arityConfig: ArityConfig): Module = module(false) {
    // Singleton definition in the root scope, bound to its own type
    single<ArityConfig> { arityConfig } bind ArityConfig::class
}
