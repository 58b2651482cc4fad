/*
 * Builds a Koin module that registers a single SessionInterceptorImpl under the
 * "SessionInterceptor" qualifier and binds it to the SessionInterceptor type as well.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Any argument left null is resolved from the container when the instance is first created.
 */
internal fun fetchSessionInterceptorModule(
    killswitch: Killswitch? = null,
    sessionStore: SessionStore? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null
) =
    module {
        single(qualifier = named("SessionInterceptor")) { SessionInterceptorImpl(
            killswitch = killswitch ?: get(),
            sessionStore = sessionStore ?: get(),
            exceptionManager = exceptionManager ?: get(),
            tokenRefreshManager = tokenRefreshManager ?: get()
        ) } bind SessionInterceptor::class
    }
