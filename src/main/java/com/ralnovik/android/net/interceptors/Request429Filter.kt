/*
 * Tracks URL paths that got an HTTP 429 response and tells whether a request to one of them is
 * still inside its block window. handleResponse stores a deadline derived from Retry-After, and
 * isBlocked compares that deadline with timeProvider and drops it once passed. Both share
 * blockedUntil, keyed by urlKey, so a block recorded from one response applies to every later
 * request with the same key.
 */
package com.ralnovik.android.net.interceptors

import logging.Logger
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

object Request429Filter {
    /** Blocked URL keys mapped to the time (ms) until which they stay blocked. */
    @JvmField
    val blockedUntil: MutableMap<String, Long> = ConcurrentHashMap()

    /**
     * Clock used for both setting and checking deadlines, so replacing it shifts both
     * consistently.
     */
    @JvmField
    var timeProvider: () -> Long = { System.currentTimeMillis() }

    fun isBlocked(request: Request): Boolean {
        val key = urlKey(request.url)
        if (blockedUntil.containsKey(key)) {
            // Falls back to 0 if the entry vanished after containsKey; removing with value 0 then
            // leaves the map unchanged and the request passes.
            val blocked = blockedUntil[key] ?: 0L
            val current = timeProvider()
            // Strict comparison: at current equal to the deadline the path is still blocked.
            return if (current > blocked) {
                Logger.log("Expired path, unblocking: $key")
                // Removes only if the stored value is still the one read, so a newer deadline
                // written meanwhile by handleResponse is kept.
                blockedUntil.remove(key, blocked)
                false
            } else {
                Logger.log("429/blocked path $key, $current/$blocked")
                true
            }
        }
        return false
    }

    fun handleResponse(response: Response) {
        if (response.code == 429) {
            val retryAfter = response.header("Retry-After", "600")
            // Retry-After is read as seconds, defaulting to 600 when absent or not a number:
            // "30" at now=1000 gives 31000.
            val until = (retryAfter?.toLongOrNull() ?: 600L) * 1000 + timeProvider()

            val key = urlKey(response.request.url)
            Logger.log("429 response received for $key, Retry-After: $retryAfter")
            blockedUntil[key] = until
        }
    }

    fun urlKey(url: HttpUrl) = url.scheme + "://" + url.host + url.encodedPath
}
