/*
 * Builds a Koin module that registers one shared ArityFuelEfficiencyImpl, also bound to
 * ArityFuelEfficiency. Each non-null argument is used directly, and a null argument is resolved
 * from the container.
 */
@file:JvmName("ArityFuelEfficiencyImplKt")

package com.selrator.appex.fuel

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.fuel.networking.FuelEfficiencyRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun fetchArityFuelEfficiencyModule(
    configurationProvider: ConfigurationProvider? = null,
    repository: FuelEfficiencyRepository? = null,
    exceptionManager: ExceptionManager? = null,
    coroutineScope: CoroutineScope? = null,
    logger: ArityLogging? = null
): Module = module {
    single {
        // The configuration provider and logger may be absent (getOrNull). The repository,
        // exception manager and scope must be registered, or get fails at resolution.
        ArityFuelEfficiencyImpl(
            configurationProvider ?: getOrNull(),
            repository ?: get(),
            exceptionManager ?: get(),
            coroutineScope ?: get(),
            logger ?: getOrNull()
        )
    } bind ArityFuelEfficiency::class
}
