package com.selrator.appex.logging

/**
 * ArityLogging is a public interface which can be used to log events and exceptions.
 *
 * logEvent(eventId: String, eventDescription: String, eventDate: Long, details: MutableMap<String, String>, onComplete: (ArityLoggingException?) -> Unit)
 * function can be used to log an event
 *
 * logException(description: String, exception: Exception, details: MutableMap<String, String>, onComplete: (ArityLoggingException?) -> Unit)
 * function can be used to log an exception
 *
 * sync(onComplete: (ArityLoggingException?) -> Unit)
 * function can be used to sync the logged entries
 *
 * forceSync(reason: String?, onComplete: (ArityLoggingException?) -> Unit)
 * function can be used to force a sync of the logged entries
 */
interface ArityLogging {

    /**
     * eventDate is epoch milliseconds and defaults to the time of the call. details defaults to a
     * new empty map on each call.
     */
    fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long = System.currentTimeMillis(),
        details: Map<String, String> = mapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String> = mapOf(),
        onComplete: (ArityLoggingException?) -> Unit = {}
    )

    fun sync(onComplete: (ArityLoggingException?) -> Unit = {})

    /**
     * reason may be null.
     */
    fun forceSync(reason: String? = null, onComplete: (ArityLoggingException?) -> Unit = {})

    /**
     * The cause defaults to a fresh Throwable, so its stack trace shows where this exception was
     * created.
     */
    class ArityLoggingException(message: String, stack: Throwable = Throwable()) : Exception(message, stack)

}
