package com.selrator.sdk.config

import com.selrator.sdk.config.ld.ConfigurationKey

/**
 * Supplies the SDK's remote configuration values, each read through its [ConfigurationKey].
 */
interface ConfigurationProvider {
    fun setup(onComplete: (ConfigurationProvider) -> Unit)
    fun shutdown()
    fun <T> fetch(key: ConfigurationKey<T>): T
}
