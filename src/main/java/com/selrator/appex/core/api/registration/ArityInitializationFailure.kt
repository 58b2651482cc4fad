/*
 * Describes an SDK start-up failure. The message and cause both have defaults, and toString puts
 * the class name before the message.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.exception.ArityException

/**
 * Why the SDK could not be started.
 */
class ArityInitializationFailure(
    message: String = "Unable to initialize the Arity SDK",
    cause: Throwable = Throwable()
) : ArityException(message, cause) {
    override fun toString(): String = "ArityInitializationFailure: $message"
}
