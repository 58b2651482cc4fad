/*
 * Logging helpers built on logInfo: conditional messages, optional timing of a block, and
 * exception dumps written line by line through logError.
 */
package com.ralnovik.navigation.log

import kotlinx.datetime.Clock

fun logIf(condition: Boolean, msg: String) {
    if (condition) logInfo(msg)
}

/**
 * The block always runs once and its result is returned, whether or not it is timed.
 */
inline fun <T> logTimed(condition: Boolean, msg: String, block: () -> T): T {
    return if (condition) {
        val clock = Clock.System
        val start = clock.now()
        val result = block.invoke()
        // Elapsed time is truncated, so a block taking 1.9 ms logs 1 ms.
        logInfo("${msg}: ${(clock.now() - start).inWholeMilliseconds} ms")
        result
    } else {
        block.invoke()
    }
}

fun logException(e: Throwable, msg: String) {
    logError("Exception: $msg ${e.message}")
    // Each stack frame gets its own E: line.
    e.stackTraceToString().split("\n").forEach {
        logError(it)
    }
}
