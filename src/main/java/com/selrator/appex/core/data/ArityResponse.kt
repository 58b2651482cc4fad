package com.selrator.appex.core.data

/**
 * The outcome of one call to the SDK's API: a body with its HTTP code, or why there is none.
 */
sealed class ArityResponse<out T> {
    abstract val code: Int

    /** Why there is no body; none for a success. */
    open val message: String? get() = null

    data class Success<out T>(val data: T?, override val code: Int) : ArityResponse<T>()

    data class ErrorNotOk(override val code: Int, override val message: String) : ArityResponse<Nothing>()

    data class ErrorNoBody(override val code: Int, override val message: String) : ArityResponse<Nothing>()
}
