package com.selrator.appex.logging

/**
 * Implement this interface to use among loggings.
 */
interface LoggingProvider {
    /**
    eventType: LoggingEventType to indicate and categorize, you can filter based on them in your logging tool.
    message: Your message to event. It should be meaningful.
    stack: The throwable whose stack trace shows what went wrong.
     */
    fun onEvent(eventType: LoggingEventType, message: String, stack: Throwable)

    /**
     * Every type, DEBUG and INFO included, reaches onEvent with a non-null Throwable.
     */
    enum class LoggingEventType {
        DEBUG, ERROR, INFO, VERBOSE, WARNING, WTF
    }
}
