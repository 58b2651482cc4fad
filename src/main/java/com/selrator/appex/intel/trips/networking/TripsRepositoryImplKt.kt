/*
 * Builds a Koin module that registers a single TripsRepositoryImpl under the TripsRepository
 * interface. Each argument left null is resolved from the Koin graph instead, so tests can inject
 * any subset of collaborators. With createdAtStart false, the instance is built on first request.
 */
@file:JvmName("TripsRepositoryImplKt")

package com.selrator.appex.intel.trips.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.trips.networking.convert.TripConverter
import com.selrator.appex.intel.trips.networking.endpoint.TripsEndpoint
import com.selrator.appex.logging.ArityLogging
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchTripRepoModule(
    sessionStore: SessionStore? = null,
    networking: Networking? = null,
    endpoint: TripsEndpoint? = null,
    converter: TripConverter? = null,
    exceptionManager: ExceptionManager? = null,
    logger: ArityLogging? = null
) = module(createdAtStart = false) {
    // Networking is looked up under the "NetworkingWithAuth" qualifier, not the default binding.
    single {
        TripsRepositoryImpl(
            sessionStore = sessionStore ?: get(),
            networking = networking ?: get(named("NetworkingWithAuth")),
            tripsEndpoint = endpoint ?: get(),
            converter = converter ?: get(),
            exceptionManager = exceptionManager ?: get(),
            logger = try {
                // getOrNull yields null when no logger is registered.
                logger ?: getOrNull()
            } catch (e: Exception) {
                null
            }
        )
    } bind TripsRepository::class
}
