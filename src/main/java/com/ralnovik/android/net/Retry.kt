package com.ralnovik.android.net

/**
 * Runs block once; each fail() inside it waits and runs it again, with the wait doubling from
 * startDelayMs, until maxAttempts runs have been made. For example, 3 attempts from 1000 ms wait
 * 2000 ms and then 4000 ms.
 */
suspend fun withExponentialRetry(
    maxAttempts: Int = 3,
    startDelayMs: Long = 1000,
    block: suspend ExponentialRetryOperation.() -> Unit
) {
    ExponentialRetryOperation(maxAttempts, startDelayMs, block).block()
}
