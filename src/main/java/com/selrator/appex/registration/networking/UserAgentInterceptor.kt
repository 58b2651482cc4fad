/*
 * Interceptor that sets a User-Agent header on every request and, when a SessionStore is present,
 * adds device, session and metadata identifier headers.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.data.SessionStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UserAgentInterceptor(
    private val userAgent: UserAgent,
    private val sessionStore: SessionStore?
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val requestBuilder = request.newBuilder()

        // header replaces any User-Agent already on the request, while the addHeader calls below
        // append to existing values.
        requestBuilder.header(HTTP_HEADER_UA_STRING, userAgent.userAgentString)

        // A null store skips all identifier headers; the session and metadata headers are also
        // skipped whenever their values are null.
        sessionStore?.let { store ->
            requestBuilder.addHeader(HTTP_HEADER_LIFETIME_GUID, store.fetchUniqueDeviceIdentifier())

            store.fetchSessionIdentifier()?.let {
                requestBuilder.addHeader(HTTP_HEADER_SESSION_GUID, it)
            }

            store.fetchMetaData()?.let {
                requestBuilder.addHeader(HTTP_HEADER_CUSTOM_GUID, it)
            }
        }

        return chain.proceed(requestBuilder.build())
    }
}
