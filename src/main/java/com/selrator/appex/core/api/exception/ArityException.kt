/*
 * Abstract base exception with a default message and cause, identified by its message alone.
 */
package com.selrator.appex.core.api.exception

abstract class ArityException(
    final override val message: String = "Exception Occurred",
    final override val cause: Throwable = Throwable()
) : Exception() {

    /**
     * Any Exception with an equal message counts as equal, whatever its class or cause.
     */
    final override fun equals(other: Any?) = if (other is Exception) {
        this.message == other.message
    } else {
        false
    }

    final override fun hashCode() = message.hashCode()
}
