/*
 * Reruns a suspend operation after doubling delays. The caller must start the first attempt
 * itself. Each fail() call raises attempt and, until attempt exceeds maxAttempts, waits and then
 * reruns the operation.
 */
package com.ralnovik.android.net

import kotlin.math.pow
import kotlinx.coroutines.delay

class ExponentialRetryOperation(
    private val maxAttempts: Int,
    private val baseDelayMillis: Long,
    private val operation: suspend ExponentialRetryOperation.() -> Unit
) {
    var attempt = 1
        private set

    suspend fun fail() {
        // With baseDelayMillis 100, the second attempt waits 200 ms and the third waits 400 ms.
        if (++attempt > maxAttempts) return

        // The delay doubles with every attempt made so far
        delay((baseDelayMillis * 2.0.pow(attempt - 1)).toLong())
        operation()
    }
}
