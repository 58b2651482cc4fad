/*
 * OkHttp interceptor for offline use. When there is no connection and the cache is enabled, it
 * rewrites the request to accept only cached responses. Those responses may be stale up to the
 * configured offline duration. Otherwise the request passes through unchanged.
 */
package unnamed

import android.content.Context
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.extension.hasInternetConnection
import com.selrator.appex.registration.networking.CacheInterceptor
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class OfflineCacheInterceptor(private val context: Context, private val cache: ArityHttpCache?) :
    CacheInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A null cache counts as disabled, because the safe call gives null, which is not equal to
        // true.
        if (!context.hasInternetConnection() && cache?.isEnabled == true) {
            // For example, a one-day offline duration gives a max-stale of 86400 seconds.
            val cacheControl: CacheControl = CacheControl.Builder()
                .onlyIfCached()
                .maxStale(
                    cache.offlineConnectionDuration.toSeconds().toInt(),
                    TimeUnit.SECONDS
                )
                .build()
            return chain.proceed(
                request.newBuilder()
                    .removeHeader("Cache-Control")
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl.toString())
                    .build()
            )
        }
        return chain.proceed(request)
    }

}
