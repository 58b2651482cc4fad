/*
 * Builds the Koin module list for logging: four fixed modules, plus one that registers the
 * caller's logging provider and a LoggingConfig. The arguments are captured by that last module,
 * so an explicit configuration provider or realtime flag overrides what Koin would otherwise
 * supply.
 */
package com.selrator.appex.logging

import com.selrator.appex.logging.convert.arityLoggingConverterModule
import com.selrator.appex.logging.data.db.fetchLoggingDatabaseModule
import com.selrator.appex.logging.http.fetchLoggingEndpointModule
import com.selrator.sdk.config.ConfigurationProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchLoggingModules(
    realtimeExceptionLogging: Boolean? = null,
    loggingProvider: LoggingProvider?,
    configurationProvider: ConfigurationProvider? = null
): List<Module> {

    var modules: MutableList<Module> = mutableListOf(
            arityLoggingConverterModule(),
            fetchLoggingDatabaseModule(),
            arityLoggingModule(),
            fetchLoggingEndpointModule()
        )
    modules.add(
            loggingProviderModule(
                configurationProvider, realtimeExceptionLogging,
                loggingProvider
            )
        )
    return modules

}

internal fun loggingProviderModule(
    configurationProvider: ConfigurationProvider?,
    realtimeExceptionLogging: Boolean?, loggingProvider: LoggingProvider?
) = module {
    // The provider is bound only when it is non-null; otherwise this module declares no
    // LoggingProvider.
    loggingProvider?.let { provider ->
        single { provider } bind LoggingProvider::class
    }

    single {
        // Falls back to the ConfigurationProvider that Koin resolves when none was passed in.
        val configurationManager =
            configurationProvider ?: get()

        // When the flag is null, the constructor default of false is used for real-time exception
        // syncing.
        if (realtimeExceptionLogging != null) {
            LoggingConfigImpl(configurationManager, realtimeExceptionLogging)
        } else {
            LoggingConfigImpl(configurationManager = configurationManager)
        }
    } bind LoggingConfig::class
}
