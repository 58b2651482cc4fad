package com.selrator.appex.registration.networking.data

/**
 * Told of errors met while serving a listener's request.
 */
interface ArityErrorListener {
    fun onError(e: Exception) {}
}
