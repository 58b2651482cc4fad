/*
 * Builds a Koin module that registers one shared RegistrationRepositoryImpl, also bound to
 * RegistrationRepository. Each constructor argument is the caller's value when given, otherwise it
 * is resolved from the container.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.registration.networking.convert.SessionConverter
import com.selrator.appex.registration.networking.endpoint.ReconnectEndpoint
import com.selrator.appex.registration.networking.endpoint.RegistrationEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Every parameter defaults to null, so a caller can override any subset of dependencies and leave
 * the rest to Koin.
 */
internal fun fetchRegistrationRepositoryModule(
    networking: Networking? = null,
    sessionStore: SessionStore? = null,
    registrationEndpoint: RegistrationEndpoint? = null,
    reconnectEndpoint: ReconnectEndpoint? = null,
    converter: SessionConverter? = null
) = module {
    single {
        // When no networking is passed, the Networking registered under the "NetworkNoAuth"
        // qualifier is used.
        RegistrationRepositoryImpl(
            // Note: Pass in networking when initializing this class if you want to use a different networking object other than networkNoAuth.
            networking = networking ?: get(named("NetworkNoAuth")),
            sessionStore = sessionStore ?: get(),
            registrationEndpoint = registrationEndpoint ?: get(),
            reconnectEndpoint = reconnectEndpoint ?: get(),
            converter = converter ?: get()
        )
    } bind RegistrationRepository::class
}
