/*
 * Supplies a Koin module holding one ReconnectEndpoint. ReconnectEndpointProvider builds it from
 * the Networking passed in or, if none is passed, from the Koin Networking qualified
 * "NetworkNoAuth".
 */
@file:JvmName("ReconnectEndpointProviderKt")

package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchReconnectEndpointProviderModule(networking: Networking? = null): Module = module {
    single<ReconnectEndpoint> {
        val net = networking ?: get<Networking>(named("NetworkNoAuth"))
        ReconnectEndpointProvider(net).endpoint()
    } bind ReconnectEndpoint::class
}
