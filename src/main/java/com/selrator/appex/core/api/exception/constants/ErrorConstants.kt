/*
 * Holds fixed error texts for initialization and session failures, plus format templates that
 * extension functions fill in to build query and HTTP error messages, naming the query after the
 * receiver's simple class name unless a name is passed.
 */
package com.selrator.appex.core.api.exception.constants

internal const val ERROR_ALREADY_INITIALIZED =
    "Unable to start the Arity SDK because an existing user session has already been established. Since the current session is for a different user, you'll need to call logOut or optOut and try again."

internal const val ERROR_MUST_INIT = "Cannot restart, please call init() first"

internal const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"

internal const val ERROR_NO_SESSION_STORED =
    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."

internal const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION = "Unable to establish a session with Arity, please try again."

/**
 * Each %s here takes the query name, so a null name is printed as the word null.
 */
private const val ERROR_UNABLE_TO_PERFORM = "Unable to perform query: %s"
/**
 * Placeholders take the name, the numeric HTTP code and the message, in that order.
 */
private const val ERROR_BAD_REQUEST = "Query %s failed: %d - %s"
private const val ERROR_EMPTY_BODY = "Query %s failed: empty body returned"
private const val ERROR_FAILED_TO_PARSE = "Failed to parse web response into %s"

/**
 * Public, unlike the other session texts, so code outside this module can read it.
 */
const val ERROR_ALREADY_INITIALIZED_WITH_USER =
    "Unable to start the Arity SDK because an existing user session has already been established. Since the user session matches the user provided, call initialize() instead of initialize(ArityUser)."

/**
 * Query Errors
 */
internal fun Any.errorUnableToPerformQuery(name: String? = this::class.simpleName) =
    ERROR_UNABLE_TO_PERFORM.format(name)

/**
 * For example, code 404 with message "Not Found" on a receiver of class Foo gives "Query Foo
 * failed: 404 - Not Found"; a null message prints as null.
 */
internal fun Any.httpErrorBadRequest(
    requestCode: Int,
    message: String?,
    name: String? = this::class.simpleName
) = ERROR_BAD_REQUEST.format(name, requestCode, message.toString())

internal fun Any.httpErrorEmptyBody(name: String? = this::class.simpleName) =
    ERROR_EMPTY_BODY.format(name)

internal fun Any.httpSuccessParseBodyFailed(name: String? = this::class.simpleName) =
    ERROR_FAILED_TO_PARSE.format(name.toString())
