package com.selrator.coreEngine.common

/**
 * The driving engine's log: each line names the component (tag) and the method it comes from,
 * and goes to the app's log through [logging.Logger].
 */
object Logger {

    /**
     * [important] lines are written at info level, the others at debug level.
     */
    @JvmStatic
    fun log(important: Boolean, tag: String, method: String, message: String?) {
        if (important) {
            logging.Logger.i("%s.%s: %s", tag, method, message.orEmpty())
        } else {
            logging.Logger.d("%s.%s: %s", tag, method, message.orEmpty())
        }
    }

    @JvmStatic
    fun log(tag: String, method: String, message: String?) = log(false, tag, method, message)

    @JvmStatic
    fun log(tag: String, method: String) = log(false, tag, method, null)

    /**
     * An event of the engine (a broadcast sent, a state reached), logged as an important line.
     */
    @JvmStatic
    fun logEvent(tag: String, event: String) = log(true, tag, event, "event")
}
