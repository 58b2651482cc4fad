/*
 * Collects the fuel efficiency Koin modules for the converter, endpoint, repository and feature.
 * Each module is built with default arguments, so the feature module resolves all of its
 * dependencies from the container.
 */
package com.selrator.appex.fuel

import com.selrator.appex.fuel.networking.fetchFuelEfficiencyRepositoryModule
import com.selrator.appex.fuel.networking.convert.fetchFuelEfficiencyConverterModule
import com.selrator.appex.fuel.networking.endpoint.fetchFuelEfficiencyEndpointModule
import org.koin.core.module.Module

public val fuelEfficiencyModules: List<Module> = listOf(
    fetchFuelEfficiencyConverterModule(),
    fetchFuelEfficiencyEndpointModule(),
    fetchFuelEfficiencyRepositoryModule(),
    fetchArityFuelEfficiencyModule()
)
