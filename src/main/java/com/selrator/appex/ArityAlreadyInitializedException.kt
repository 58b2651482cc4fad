package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

/**
 * Thrown when the SDK is initialized a second time.
 */
class ArityAlreadyInitializedException(
    message: String = "The Arity SDK is already initialized",
    cause: Throwable = Throwable()
) : ArityException(message, cause)
