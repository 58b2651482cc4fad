package com.selrator.appex.core.di

import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * This function returns a module that provides the [AuthenticationProvider] as a singleton.
 * When given, [sessionStore] and [registrationRepository] are used instead of the [SessionStore] and
 * [RegistrationRepository] resolved from Koin.
 */
fun fetchAuthenticationProviderModule(
    authenticationProvider: AuthenticationProvider,
    sessionStore: SessionStore? = null,
    registrationRepository: RegistrationRepository? = null,
) = module {
    single {
        // Explicit arguments win over instances resolved from Koin.
        val store: SessionStore = sessionStore ?: get()
        val repository: RegistrationRepository = registrationRepository ?: get()

        //Hand the dependencies over to the provider
        authenticationProvider.provideRegistrationRepository(repository)
        // Injection runs once, on first resolution of the single. The same provider instance
        // passed in is always returned.
        authenticationProvider.provideSessionStore(store)
        authenticationProvider
    }.bind<AuthenticationProvider>()
}
