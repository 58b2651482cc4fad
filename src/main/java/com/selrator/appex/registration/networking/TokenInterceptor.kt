/*
 * OkHttp interceptor that adds the stored session's credentials to each outgoing request.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.data.AuthToken
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class TokenInterceptor(private val sessionStore: SessionStore) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // With no stored session, the original request goes out unchanged; otherwise a copy
        // carries an Authorization header built from the mobile token and an orgId header.
        return sessionStore.fetchSession()?.let { session ->

            val accessToken = AuthToken.BearerToken(session.mobileToken)

            val authRequest = original.newBuilder()
                .addHeader("Authorization", accessToken.toString())
                .addHeader("orgId", session.orgId)
                .build()

            chain.proceed(authRequest)
        } ?: chain.proceed(original)
    }
}
