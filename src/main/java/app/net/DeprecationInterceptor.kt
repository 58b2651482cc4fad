/*
 * Passes every call through unchanged, but logs the URL and the header when a response's Warning
 * header contains "666".
 */
package app.net

import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

class DeprecationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // A missing header gives null, and comparing with true treats that as no match.
        if(response.header("Warning")?.contains("666") == true) {
            Timber.w("Deprecated API call detected: ${response.request.url}")
            Timber.d("Warning: ${response.header("Warning")}")
        }

        return response
    }
}
