package com.selrator.appex.mobilityscore

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.mobilityscore.networking.MobilityScoreRepositoryImpl
import com.selrator.sdk.config.ConfigurationProvider

import kotlinx.coroutines.CoroutineScope

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module providing [ArityMobilityScore]
 * @suppress
 */
internal fun fetchArityMobilityModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: MobilityScoreRepositoryImpl? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null
): Module {
    return module {
        single {

            // Explicit arguments win over the Koin graph. Only the configuration provider may be
            // absent, via getOrNull. A missing repository, exception manager or scope makes get()
            // fail when the single is first resolved.
            ArityMobilityScoreImpl(
                configurationProvider
                // if configuration provider not available use injected one, if any
                    ?: getOrNull(),
                repository
                // if repo not available use injected one
                    ?: get(),
                exceptionManager
                // if exception manager not available use injected one
                    ?: get(),
                coroutineScope
                // if CoroutineScope not available use injected one
                    ?: get(),
            )
        } bind ArityMobilityScore::class
    }
}
