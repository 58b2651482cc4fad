package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each non-null argument replaces the Koin lookup for that dependency. Only logging uses
 * getOrNull, so the manager is still built when no ArityLogging is registered; a missing binding
 * for any other dependency makes get fail.
 */
fun fetchTokenRefreshManagerModule(
    authenticationProvider: AuthenticationProvider? = null,
    registrationRepo: RegistrationRepository? = null,
    tokenRefreshRepo: SessionTokenRefreshRepository? = null,
    exceptionManager: ExceptionManager? = null,
    session: SessionStore? = null,
    logging: ArityLogging? = null,
) = module {
    single {
        ArityTokenRefreshManager(
            authenticationProvider ?: get(AuthenticationProvider::class),
            registrationRepository = registrationRepo ?: get(RegistrationRepository::class),
            tokenRefreshRepository = tokenRefreshRepo
                ?: get(SessionTokenRefreshRepository::class),
            exceptionManager = exceptionManager ?: get(ExceptionManager::class),
            session = session ?: get(SessionStore::class),
            logging = logging ?: getOrNull(ArityLogging::class)
        )
    } bind TokenRefreshManager::class
}
