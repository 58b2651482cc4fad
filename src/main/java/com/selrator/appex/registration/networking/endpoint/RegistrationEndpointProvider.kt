package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Provider to obtain the endpoint in an injection friendly way.
 */
internal class RegistrationEndpointProvider(
    private val networking: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for RegistrationEndpoint; nothing is cached here.
     */
    fun endpoint(): RegistrationEndpoint = networking.create(RegistrationEndpoint::class.java)
}
