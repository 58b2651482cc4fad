package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * A given Networking takes precedence over the named lookup. Koin builds the endpoint once per
 * container.
 */
fun fetchUserEndpointModule(
    network: Networking? = null,
): Module {
    return module {
        // Falls back to the authenticated networking instance when none is given.
        single {
            UserEndpointProvider(network ?: get<Networking>(named("NetworkingWithAuth"))).endpoint()
        } bind UserEndpoint::class
    }
}

/**
 * Provider to obtain the endpoint in an injection friendly way.
 */
internal class UserEndpointProvider(
    private val networking: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for UserEndpoint; nothing is cached here.
     */
    fun endpoint(): UserEndpoint = networking.create(UserEndpoint::class.java)
}
