/*
 * Collects the Koin modules for configuration, which here is only the default provider's module.
 */
package com.selrator.sdk.config

import com.selrator.sdk.config.default_.fetchDefaultConfigurationProvider
import org.koin.core.module.Module

private fun fetchConfigModule(): Module = fetchDefaultConfigurationProvider()

fun fetchConfigurationModules(): List<Module> = listOf(
    fetchConfigModule(),
)
