package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchFuelEfficiencyEndpointModule(
    networking: Networking? = null
) =
    module {
        single<FuelEfficiencyEndpoint> {
            FuelEfficiencyEndpointProvider(
                networking = networking ?: get(named("NetworkingWithAuth"))
            ).endpoint()
        } bind FuelEfficiencyEndpoint::class
    }

/**
 * Provider to obtain the endpoint in an injection friendly way.
 */
internal class FuelEfficiencyEndpointProvider(
    private val networking: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for FuelEfficiencyEndpoint; nothing is cached here.
     */
    fun endpoint(): FuelEfficiencyEndpoint = networking.create(FuelEfficiencyEndpoint::class.java)
}
