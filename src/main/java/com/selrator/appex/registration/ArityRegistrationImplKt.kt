/*
 * Wraps ArityRegistrationImpl in a Koin singleton definition that is also registered under
 * ArityRegistration. The JvmName annotation lets Java callers reach the function as a static
 * method of ArityRegistrationImplKt. Any non-null argument is captured by the definition lambda
 * and used in place of a Koin lookup.
 */
@file:JvmName("ArityRegistrationImplKt")

package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds the Koin module that provides [ArityRegistration] as a singleton.
 *
 * Any argument left null is resolved from the Koin scope instead.
 * */

fun fetchRegistrationModule(
    authenticationProvider: AuthenticationProvider? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    sessionTokenRefreshRepository: SessionTokenRefreshRepository? = null,
    scope: CoroutineScope? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
): Module{
    val appexRegistrationModule: Module = module {
        // The lambda runs only on first resolution, so any missing Koin definition fails then, not
        // when the module is built.
        single {
            // clientAuthOkHttp has no override parameter and always comes from Koin, typed by the
            // constructor parameter.
            ArityRegistrationImpl(
                authenticationProvider = authenticationProvider ?: get(),
                sessionStore= sessionStore ?: get(),
                exceptionManager = exceptionManager ?: get(),
                sessionTokenRefreshRepository = sessionTokenRefreshRepository ?: get(),
                scope = scope ?: get(),
                tokenRefreshManager = tokenRefreshManager ?: get(),
                clientAuthOkHttp = get()
            )
        } bind ArityRegistration::class
    }
    // Each call returns a new Module holding that call's captured arguments.
    return appexRegistrationModule
}
