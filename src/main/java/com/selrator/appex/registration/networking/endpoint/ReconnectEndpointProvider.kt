package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Provider to obtain the endpoint in an injection friendly way.
 */
internal class ReconnectEndpointProvider(
    private val networking: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for ReconnectEndpoint; nothing is cached here.
     */
    fun endpoint(): ReconnectEndpoint = networking.create(ReconnectEndpoint::class.java)
}
