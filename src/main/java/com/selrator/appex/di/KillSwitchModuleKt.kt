package com.selrator.appex.di

import com.selrator.appex.core.api.common.Killswitch
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides a [Killswitch] bindings in Koin cosntructor DSL
 *
 * @param configurationProvider Optional [ConfigurationProvider] instance to provide to [Killswitch]
 * constructor the singular time it'll be created
 */
internal fun fetchKillswitchModule(configurationProvider: ConfigurationProvider? = null): Module =
    module(false) {
        // Singleton definition in the root scope, bound to its own type
        single<Killswitch> {
                // A supplied provider takes precedence; the fallback runs only when it is null,
                // and only once because the definition is a singleton.
                Killswitch(
                    configurationProvider = configurationProvider ?: get(ConfigurationProvider::class),
                )
            } bind Killswitch::class
    }
