package app.net

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * An error answer kept in the HTTP cache (a cacheable 404, 410 or 501) is not served again: when
 * the cache alone answers with an error, the request goes to the network instead.
 */
class CacheDeborkifier : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.networkResponse == null && response.cacheResponse != null && !response.isSuccessful) {
            response.close()
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
        }
        return response
    }
}
