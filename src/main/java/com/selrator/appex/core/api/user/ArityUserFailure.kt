package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.exception.ArityException

/**
 * Why a user (commute) query or update could not be done.
 */
class ArityUserFailure(message: String, cause: Throwable = Throwable()) : ArityException(message, cause) {
    override fun toString(): String = "ArityUserFailure: $message"
}
