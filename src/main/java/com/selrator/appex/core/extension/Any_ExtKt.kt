@file:JvmName("Any_ExtKt")

package com.selrator.appex.core.extension

import java.util.concurrent.TimeoutException

/**
 * wait for a criteria to be met. Throws a [TimeoutException] upon elapsed timeout
 */
fun waitUntil(interval: Long = 1000L, maxCycles: Int = 30, criteria: () -> Boolean) {
    var cycles = 0
    // The criteria is checked at most maxCycles + 1 times. With the defaults that is up to 31
    // checks and about 31 seconds, blocking the calling thread.
    while (cycles <= maxCycles && !criteria.invoke()) {
        Thread.sleep(interval)
        cycles++
    }

    if (cycles > maxCycles) {
        throw TimeoutException("waitUntil timed out")
    }
}
