/*
 * Maps strings to logging levels. Matching is exact, so any unrecognised or differently cased
 * string resolves to MINIMAL.
 */
package com.selrator.appex.logging

internal enum class LoggingLevel(val webValue: String) {
    MINIMAL("minimal"), VERBOSE("verbose"), EXCEPTIONS_ONLY("exceptions");

    companion object {
        fun fromString(webValue: String): LoggingLevel {
            return when (webValue) {
                VERBOSE.webValue -> VERBOSE
                EXCEPTIONS_ONLY.webValue -> EXCEPTIONS_ONLY
                else -> MINIMAL
            }
        }
    }
}
