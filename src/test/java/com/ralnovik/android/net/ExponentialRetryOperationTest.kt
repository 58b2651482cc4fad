/*
 * Using virtual time, checks that with 3 max attempts and a 100 ms base the failing block reruns
 * at 200 and 600 ms, leaving attempt at 4.
 */
package com.ralnovik.android.net

import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class ExponentialRetryOperationTest {

    @Test
    fun retriesUpToMaxAttemptsWithDoublingDelays() = runTest {
        val startedAt = mutableListOf<Long>()
        val retry = ExponentialRetryOperation(maxAttempts = 3, baseDelayMillis = 100) {
            startedAt += currentTime
            fail()
        }
        retry.fail()
        assertEquals(listOf(200L, 600L), startedAt)
        assertEquals(4, retry.attempt)
    }
}
