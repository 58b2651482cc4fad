/*
 * Registers the user-agent interceptor as a singleton, qualified as UserAgentInterceptor and bound
 * to Interceptor, and declares the header names it writes.
 */
@file:JvmName("UserAgentInterceptorKt")

package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import okhttp3.Interceptor
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchUserAgentModule(): Module {
    return module {
        single(named("UserAgentInterceptor")) {
            UserAgentInterceptor(
                sessionStore = getOrNull<SessionStore>(),
                userAgent = get<UserAgent>()
            )
        } bind Interceptor::class
    }
}

internal const val HTTP_HEADER_UA_STRING = "User-Agent"
internal const val HTTP_HEADER_SESSION_GUID = "sessionGUID"
internal const val HTTP_HEADER_LIFETIME_GUID = "lifetimeGUID"
internal const val HTTP_HEADER_CUSTOM_GUID = "customGUID"
