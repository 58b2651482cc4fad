package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A networking instance passed in takes the place of the one registered as "NetworkingWithAuth".
 */
internal fun fetchTripsEndpointModule(networking: Networking? = null): Module = module {
    single<TripsEndpoint> {
        TripsEndpointProvider(
            networking ?: get(
                named("NetworkingWithAuth")
            )
        ).endpoint()
    }
}

/**
 * Provider to obtain the endpoint in an injection friendly way.
 */
internal class TripsEndpointProvider(
    private val networking: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for TripsEndpoint; nothing is cached here.
     */
    fun endpoint(): TripsEndpoint = networking.create(TripsEndpoint::class.java)
}
