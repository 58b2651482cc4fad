package app.net

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * A cache entry that can't be read (a broken file in the HTTP cache) fails the request: it is sent
 * again straight to the network instead.
 */
class CacheDeborkifier : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            if (request.cacheControl.noCache) throw e
            chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
        }
    }
}
