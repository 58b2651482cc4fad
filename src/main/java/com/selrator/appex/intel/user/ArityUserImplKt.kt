/*
 * Builds a Koin module that registers one shared ArityUserImpl as ArityUser; any argument passed
 * in replaces the container lookup.
 */
package com.selrator.appex.intel.user

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.intel.user.networking.UserRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchArityUserModule(
    repository: UserRepository? = null,
    exceptionManager: ExceptionManager? = null,
    configurationProvider: ConfigurationProvider? = null,
    logger: ArityLogging? = null
) = module {
    single {
        // If the repository or exception manager is not registered, get() fails at resolution,
        // while the configuration provider and logger may resolve to null.
        ArityUserImpl(
            repository = repository ?: get(),
            exceptionManager = exceptionManager ?: get(),
            configurationProvider = configurationProvider ?: getOrNull(),
            logger = logger ?: getOrNull()
        )
    } bind ArityUser::class
}
