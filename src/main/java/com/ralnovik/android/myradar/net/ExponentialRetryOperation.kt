/*
 * Retries a suspend operation with growing delays: the operation receives this object and calls
 * fail when it fails, which waits and reruns it.
 */
package com.ralnovik.android.myradar.net

import kotlin.math.pow

import kotlinx.coroutines.delay

class ExponentialRetryOperation(
    private val retries: Int,
    private val initialDelayMs: Long,
    private val operation: suspend (ExponentialRetryOperation) -> Unit
) {
    private var attempt = 1

    // Waits 2^(attempt - 1) * initialDelayMs, then runs the operation again while retries remain
    suspend fun fail() {
        // With retries = 3 and initialDelayMs = 100, the first fail waits 200 ms, the second waits
        // 400 ms, and the third returns without rerunning.
        attempt++
        if (attempt > retries) return
        val delayMs = (2.0.pow(attempt - 1) * initialDelayMs).toLong()
        delay(delayMs)
        operation(this)
    }

    fun getAttempt() = attempt
}
