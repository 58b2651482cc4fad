package com.selrator.appex.di

import com.selrator.appex.core.api.registration.RuntimeEnvironment
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides bindings for [RuntimeEnvironment] instance
 */
internal fun environmentModule(environment: RuntimeEnvironment?): Module {
    return module(false) {
        // Singleton definition in the root scope, bound to its own type
        val definition = BeanDefinition<RuntimeEnvironment>(
            ScopeRegistry.rootScopeQualifier,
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
        indexPrimaryType(factory)
        if (_createdAtStart) {
            prepareForCreationAtStart(factory)
        }
        KoinDefinition(this, factory) bind RuntimeEnvironment::class
    }
}
