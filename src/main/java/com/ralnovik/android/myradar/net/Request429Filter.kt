package com.ralnovik.android.myradar.net

import logging.Logger as ErrorLogger

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap

object Request429Filter {

    // Map of path -> resume unix timestamp in ms
    private val blockedUntil = ConcurrentHashMap<String, Long>()

    private var timeProvider: () -> Long = { System.currentTimeMillis() }

    // Returns true if the request should be blocked
    fun shouldBlock(request: Request): Boolean {
        val path = pathKey(request.url)
        val resumeAt = blockedUntil[path] ?: return false
        val now = timeProvider()
        // The path is still blocked when now equals resumeAt.
        return if (now > resumeAt) {
            ErrorLogger.log("Expired path, unblocking: $path")
            blockedUntil.remove(path, resumeAt)
            false
        } else {
            ErrorLogger.log("429/blocked path $path, $now/$resumeAt")
            true
        }
    }

    // If the response is 429, store the blocked path until the Retry-After time has passed
    fun recordRetryAfter(response: Response) {
        if (response.code == 429) {
            // A missing header means 600 s. Retry-After 120 gives resumeAt = now + 120000 ms.
            val retryAfterHeader = response.header("Retry-After", "600")
            val retryAfter = retryAfterHeader?.toLongOrNull() ?: 600L
            val resumeAt = retryAfter * 1000L + timeProvider()
            val path = pathKey(response.request.url)
            ErrorLogger.log("429 response received for $path, Retry-After: $retryAfterHeader")
            blockedUntil[path] = resumeAt
        }
    }

    fun pathKey(url: HttpUrl): String =
        "${url.scheme}://${url.host}${url.encodedPath}"
}
