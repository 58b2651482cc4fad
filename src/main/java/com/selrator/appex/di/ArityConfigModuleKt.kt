package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides bindings for [ArityConfig] instance
 */
internal fun fetchArityConfigModule(arityConfig: ArityConfig): Module = module(false) {
    // Singleton definition in the root scope, bound to its own type
    val definition = BeanDefinition<ArityConfig>(
        ScopeRegistry.rootScopeQualifier,
        ArityConfig::class,
        null,
        { arityConfig },
        Kind.Singleton,
        emptyList(),
    )
    // Singleton: every resolution yields the same arityConfig object passed to this function.
    val factory = SingleInstanceFactory(definition)
    indexPrimaryType(factory)
    if (_createdAtStart) {
        prepareForCreationAtStart(factory)
    }
    KoinDefinition(this, factory) bind ArityConfig::class
}
