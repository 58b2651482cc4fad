package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking

/**
 * Provider to obtain endpoint in an injection friendly way.
 */
internal class ScoreEndpointProvider(
    private val network: Networking
) {
    /**
     * Returns whatever the supplied Networking creates for ScoreEndpoint; nothing is cached here.
     */
    fun endpoint() = network.create(ScoreEndpoint::class.java)
}
