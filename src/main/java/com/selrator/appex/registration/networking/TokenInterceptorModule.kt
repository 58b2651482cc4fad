/*
 * Registers the token interceptor as a singleton, qualified as TokenInterceptor and also bound to
 * Interceptor; a SessionStore passed in replaces the container's.
 */
@file:JvmName("TokenInterceptorKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchTokenInterceptorModule(
    sessionStore: SessionStore? = null
): Module {
    return module {
        single(named("TokenInterceptor")) {
            TokenInterceptor(
                sessionStore = sessionStore ?: get<SessionStore>()
            )
        } bind Interceptor::class
    }
}
