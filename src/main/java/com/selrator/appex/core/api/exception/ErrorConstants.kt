/*
 * Holds fixed error message texts plus extension helpers that format query and HTTP failure
 * messages. Each helper defaults the query name to the receiver's simple class name, which can be
 * null for anonymous receivers.
 */
package com.selrator.appex.core.api.exception

const val ERROR_NO_SESSION_STORED = "Unable to request a session refresh as " +
    "there is not currently a session stored on this device. Please reinitialize CorvaneSDK."
const val ERROR_MUST_INIT = "Cannot restart, please call init() first"
const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION = "Unable to establish a session with Corvane, please try again."
const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"

fun Any.errorUnableToPerformQuery(
  name: String? = this::class.simpleName
) = String.format(
  "Unable to perform query: %s", name
)
/**
 * Example: code 400 and a null message on a receiver of class Foo give "Query Foo failed: 400 -
 * null".
 */
fun Any.httpErrorBadRequest(
  requestCode: Int,
  message: String?,
  name: String? = this::class.simpleName
) = String.format(
  "Query %s failed: %d - %s", name, requestCode, "$message"
)
fun Any.httpErrorEmptyBody(
  name: String? = this::class.simpleName
) = String.format(
  "Query %s failed: empty body returned", name
)
fun Any.httpSuccessParseBodyFailed(
  name: String? = this::class.simpleName
) = String.format(
  "Failed to parse web response into %s", "$name"
)
