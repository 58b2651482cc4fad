package com.selrator.coreEngine.model.network

import java.io.Serializable

/**
 * The answer to a NetworkRequest: the HTTP status (0 when no answer came), the body and, on
 * failure, what went wrong.
 */
class NetworkResponse(
    val statusCode: Int,
    val body: String?,
    val error: String? = null
) : Serializable {
    val isSuccessful: Boolean get() = statusCode in 200..299
}
