package com.selrator.appex.di

import com.selrator.appex.core.api.common.Killswitch
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.SingleInstanceFactory

/**
 * Provides a [Killswitch] bindings in Koin cosntructor DSL
 *
 * @param configurationProvider Optional [ConfigurationProvider] instance to provide to [Killswitch]
 * constructor the singular time it'll be created
 */
internal fun fetchKillswitchModule(configurationProvider: ConfigurationProvider? = null): bn.a_2 =
    fn.c_2.b(false) {
        // Singleton definition in the root scope, bound to its own type
        val definition = BeanDefinition<Killswitch>(
            en.c_2.e.a(),
            Killswitch::class,
            null,
            {
                // A supplied provider takes precedence; the fallback runs only when it is null,
                // and only once because the definition is a singleton.
                Killswitch(
                    configurationProvider = configurationProvider ?: h(ConfigurationProvider::class, null, null),
                )
            },
            Kind.Singleton,
            emptyList(),
        )
        val factory = SingleInstanceFactory(definition)
        f(factory)
        if (e()) {
            g(factory)
        }
        fn.a_2.a(ym.c_2(this, factory), Killswitch::class)
    }
