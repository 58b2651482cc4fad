/*
 * Builds a Koin module holding one ScoreEndpoint created through ScoreEndpointProvider from a
 * chosen Networking.
 */
@file:JvmName("ScoreEndpointProviderKt")

package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchScoreEndpointModule(network: Networking? = null) = module {
    single<ScoreEndpoint> {
        // A passed Networking wins; null falls back to the container's NetworkingWithAuth
        // instance.
        val networkWithAuth: Networking =
            network ?: get<Networking>(named("NetworkingWithAuth"))
        ScoreEndpointProvider(networkWithAuth).endpoint()
    } bind ScoreEndpoint::class
}
