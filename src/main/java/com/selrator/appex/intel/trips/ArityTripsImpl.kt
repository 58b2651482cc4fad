package com.selrator.appex.intel.trips

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A non-null argument replaces the matching Koin lookup.
 */
fun fetchArityTripsModule(
    repository: TripsRepository? = null,
    exceptionManager: ExceptionManager? = null,
    scope: CoroutineScope? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
) =
    module {
        single {
            // get() throws if repository, exceptionManager or scope is not registered. getOrNull()
            // leaves configurationProvider null instead.
            ArityTripsImpl(
                repository ?: get(),
                exceptionManager ?: get(),
                scope ?: get(),
                configurationProvider ?: getOrNull(),
                // logging is optional; any lookup failure leaves it unset
                try {
                    logger ?: getOrNull()
                } catch (e: Exception) {
                    null
                }
            )
        } bind ArityTrips::class
    }
