package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

/**
 * Thrown when the SDK is used before it has been initialized.
 */
class ArityNotInitializedException(
    message: String = "The Arity SDK is not initialized",
    cause: Throwable = Throwable()
) : ArityException(message, cause)
