/*
 * Gathers the mobility score Koin modules into one list so they can be loaded together.
 */
package com.selrator.appex.mobilityscore

import com.selrator.appex.mobilityscore.networking.fetchMobilityScoreRepo
import com.selrator.appex.mobilityscore.networking.convert.fetchMobilityScoreConverterModule
import com.selrator.appex.mobilityscore.networking.endpoint.fetchMobilityProviderModule

/**
 * fetchArityMobilityModule gets no arguments here, so its dependencies come from the container.
 */
internal val mobilityScoreModules = listOf(
    fetchArityMobilityModule(),
    fetchMobilityProviderModule(),
    fetchMobilityScoreRepo(),
    fetchMobilityScoreConverterModule()
)
