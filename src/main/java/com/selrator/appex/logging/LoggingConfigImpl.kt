/*
 * Exposes logging settings read from an optional configuration provider. Without a provider,
 * logging is off and the sync interval uses its default.
 */
package com.selrator.appex.logging

import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider

internal class LoggingConfigImpl(
    val configurationManager: ConfigurationProvider?,
    override val syncExceptionsInRealTime: Boolean = false
) : LoggingConfig {

    override val enableLogging: Boolean
        get() {
            // Logging is disabled when there is no provider or when the fetch yields null.
            return configurationManager?.fetch(Configuration.Logging.ENABLED) ?: false
        }

    // Sync interval is configured in minutes; defaults to 60 minutes when no configuration is available.
    override val syncInterval: Long
        get() {
            // The fetched value may be any Number type; it is truncated to whole minutes.
            val minutes = configurationManager?.let {
                (it.fetch(Configuration.Logging.SYNC_INTERVAL) as Number).toInt()
            } ?: 60

            // Converts minutes to milliseconds, so the default of 60 gives 3,600,000.
            return minutes * 60_000L
        }
}
