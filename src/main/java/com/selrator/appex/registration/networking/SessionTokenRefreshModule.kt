/*
 * Builds a Koin module that registers one singleton token-refresh repository, exposed under its
 * SessionTokenRefreshRepository interface. Each argument, when passed, replaces the container
 * lookup; otherwise the Networking qualified as NetworkNoAuth, an endpoint created from it and the
 * container's SessionStore are used.
 */
@file:JvmName("SessionTokenRefreshRepositoryImplKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.endpoint.TokenRefreshEndpoint
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTokenRefreshModule(
    networking: Networking? = null,
    endpoint: TokenRefreshEndpoint? = null,
    sessionStore: SessionStore? = null
): Module {
    return module {

        single {
            // the unauthenticated networking instance is resolved once and shared with the endpoint
            val networkingNoAuth = networking
                ?: get<Networking>(named("NetworkNoAuth"))
            // When only an endpoint is passed, networking still comes from the container, so the
            // endpoint and networking can come from different sources.
            SessionTokenRefreshRepositoryImpl(
                endpoint = endpoint ?: networkingNoAuth
                    .create(
                        TokenRefreshEndpoint::class.java
                    ),
                networking = networkingNoAuth,
                sessionStore = sessionStore ?: get<SessionStore>()
            )
        } bind SessionTokenRefreshRepository::class


    }
}
