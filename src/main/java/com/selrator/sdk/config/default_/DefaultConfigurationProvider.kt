/*
 * Supplies a ConfigurationProvider that answers every fetch with the key's own default. Koin
 * registers it as a single instance.
 */
package com.selrator.sdk.config.default_

import com.selrator.sdk.config.ConfigurationProvider
import com.selrator.sdk.config.ld.ConfigurationKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

internal class DefaultConfigurationProvider : ConfigurationProvider {
    override fun setup(onComplete: (ConfigurationProvider) -> Unit) {
        // The callback runs asynchronously on an IO-dispatcher coroutine, so it may not have run
        // when setup returns.
        CoroutineScope(Dispatchers.IO).launch {
            onComplete(this@DefaultConfigurationProvider)
        }
    }

    override fun shutdown() {}

    /**
     * For example, fetching Logging.SYNC_INTERVAL yields 60.
     */
    override fun <T> fetch(key: ConfigurationKey<T>): T = key.defaultValue
}

fun fetchDefaultConfigurationProvider(): Module = module {
    // bind also exposes this single instance under the ConfigurationProvider type.
    single { DefaultConfigurationProvider() } bind ConfigurationProvider::class
}
