/*
 * OkHttp interceptor that, when the cache is enabled, replaces the response's caching headers so
 * the response counts as fresh for the active connection duration. A null or disabled cache leaves
 * the response as the server sent it.
 */
package unnamed

import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.registration.networking.CacheInterceptor
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class OnlineCacheInterceptor(private val cache: ArityHttpCache?) : CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (cache?.isEnabled == true) {
            val cacheControl: CacheControl = CacheControl.Builder()
                .maxAge(
                    cache.activeConnectionDuration.toSeconds().toInt(),
                    TimeUnit.SECONDS
                )
                .build()
            return chain.proceed(request).newBuilder()
                .removeHeader("Cache-Control")
                .removeHeader("Pragma")
                .header("Cache-Control", cacheControl.toString())
                .build()
        }
        return chain.proceed(request)
    }
}
