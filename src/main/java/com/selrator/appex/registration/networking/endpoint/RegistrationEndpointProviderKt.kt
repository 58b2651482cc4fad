/*
 * Supplies a Koin module holding one RegistrationEndpoint. RegistrationEndpointProvider builds it
 * from the Networking passed in or, if none is passed, from the Koin Networking qualified
 * "NetworkNoAuth".
 */
@file:JvmName("RegistrationEndpointProviderKt")

package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchRegistrationEndpointModule(networking: Networking? = null): Module = module {
    single<RegistrationEndpoint> {
        val net = networking ?: get<Networking>(named("NetworkNoAuth"))
        RegistrationEndpointProvider(net).endpoint()
    } bind RegistrationEndpoint::class
}
