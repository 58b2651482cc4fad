/*
 * Keeps a rolling record of whether recent responses came from the cache or the network,
 * optionally only for one host, and periodically logs the share of cache hits. Every counted call
 * appends to a shared list under a lock, and a shared counter decides when to log.
 */
package app.net

import java.util.Locale
import timber.log.Timber
import okhttp3.Interceptor
import okhttp3.Response

class CacheStatsInterceptor : Interceptor {
    sealed class CacheResult {
        object Hit : CacheResult()
        object Miss : CacheResult()
    }

    /**
     * Oldest entry first, at most maxEntries long. It is also the lock object, because intercept
     * can run on several threads at once.
     */
    private val responses = mutableListOf<CacheResult>()
    private val maxEntries = 50
    /**
     * When set, responses for any other host are passed through without being recorded and without
     * advancing counter.
     */
    var cachedHost: String? = null

    /**
     * Logging happens when this reaches 10, so the log appears on every 11th counted call.
     */
    var counter = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val requestHost = request.url.host

        if(cachedHost != null && requestHost != cachedHost) {
            return response
        }
        synchronized(responses) {
            // A conditional request can have both a cache and a network response, and then records
            // one Hit and one Miss.
            if (response.cacheResponse != null) {
                // Evicting before adding keeps the list at no more than 50 entries.
                if (responses.size == maxEntries) {
                    responses.removeAt(0) // Remove the oldest entry.
                }
                responses.add(CacheResult.Hit)
            }
            if (response.networkResponse != null) {
                if (responses.size == maxEntries) {
                    responses.removeAt(0) // Remove the oldest entry.
                }
                responses.add(CacheResult.Miss)
            }

            // log cache percentage periodically
            val responsesSize = responses.size
            val hits = responses.count { it == CacheResult.Hit }

            if(counter == 10) {
                counter = 0
                // For example, 30 hits among 50 entries gives 60.00.
                val percent = hits.toDouble() / responsesSize.toDouble() * 100
                val percentFormatted = String.format(locale = Locale.US, "%.2f", percent)
                if(cachedHost.isNullOrEmpty()) {
                    Timber.d("cachedResponses -> %s%%", percentFormatted)
                } else {
                    Timber.d("cachedResponses for the host name %s -> %s%%", cachedHost, percentFormatted)
                }
            } else {
                counter++
            }
        }

        return response
    }
}
