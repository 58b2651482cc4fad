package com.selrator.appex.di

import com.selrator.appex.core.api.registration.ArityConfig
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory

/**
 * Provides bindings for [ArityConfig] instance
 */
internal fun fetchArityConfigModule(arityConfig: ArityConfig): bn.a_2 = fn.c_2.b(false) {
    // Singleton definition in the root scope, bound to its own type
    val definition = BeanDefinition<ArityConfig>(
        en.c_2.e.a(),
        ArityConfig::class,
        null,
        { arityConfig },
        Kind.Singleton,
        emptyList(),
    )
    // Singleton: every resolution yields the same arityConfig object passed to this function.
    val factory = SingleInstanceFactory(definition)
    f(factory)
    if (e()) {
        g(factory)
    }
    fn.a_2.a(ym.c_2(this, factory), ArityConfig::class)
}
