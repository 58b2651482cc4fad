package com.selrator.appex.di

/**
 * Representation of errors when trying to access Arity's Koin instance
 * when it hasn't been started / initialized
 */
class ArityKoinNotStartedException(
    message: String? = null,
    cause: Throwable = Throwable(),
) : Exception(
    message ?: "Can't access Arity's Koin instance because it hasn't been started yet",
    cause,
)
