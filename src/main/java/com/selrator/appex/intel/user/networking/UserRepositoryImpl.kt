package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.exception.constants.httpErrorBadRequest
import com.selrator.appex.core.api.exception.constants.httpErrorEmptyBody
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.ArityResponse
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.networking.Networking
import com.selrator.appex.intel.user.networking.convert.ConversionException
import com.selrator.appex.intel.user.networking.convert.UserConverter
import com.selrator.appex.intel.user.networking.endpoint.UserEndpoint
import com.selrator.appex.logging.ArityLogging
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementation of [UserRepository] responsible for fetching and saving user behavior data through a remote data source.
 *
 * This class handles the direct network interaction for a specific organization ID and user ID,
 * taken from the stored session.
 *
 * @param sessionStore A [SessionStore] used to retrieve current session details, such as the User ID.
 * @param networking A [Networking] instance used to execute the actual API call.
 * @param userEndpoint A [UserEndpoint] used for the actual API call.
 * @param converter A [UserConverter] converting the request and the response.
 * @param logger An optional [ArityLogging] used to log conversion failures.
 *
 * @see Networking
 * @see UserConverter
 */
internal class UserRepositoryImpl(
    private val sessionStore: SessionStore,
    private val networking: Networking,
    private val userEndpoint: UserEndpoint,
    private val converter: UserConverter,
    private val logger: ArityLogging?
) : UserRepository {

    // Tag passed to the HTTP error messages
    private val userTag = "user"

    /**
     *
     * Fetches user-specific behavior data from the API endpoint.
     *
     * This implementation first retrieves the current session (containing orgId and userId).
     * If a session is stored, it calls the [userEndpoint] with the session IDs and the converted
     * [request], executes the call with the [Networking] client and converts the response.
     *
     * @param request The [CommuteRequest] object converted into the request body.
     * @return The [UserCommutes] converted from the response.
     * @throws UserRepository.UserException if no session is stored, the networking call fails,
     *                   the response is empty or erroneous, or the conversion fails.
     */
    @Throws(UserRepository.UserException::class)
    override suspend fun queryUserBehavior(
        request: CommuteRequest
    ): UserCommutes {
        try {
            val session = sessionStore.fetchSession()
                ?: throw UserRepository.UserException(
                    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
                )

            // The request body is converted before the call. A ConversionException here escapes
            // the inner handler, so it is wrapped without being logged.
            val response: ArityResponse<UserBehaviorSchema> = networking.call(
                call = userEndpoint.queryUserBehavior(
                    orgId = session.orgId,
                    userId = session.userId,
                    request = converter.convert(request)
                )
            )

            when (response) {
                is ArityResponse.Success -> {
                    try {
                        // A success with a null body is reported the same way as an ErrorNoBody
                        // response.
                        return response.data?.let {
                            converter.convert(it)
                        } ?: throw UserRepository.UserException(
                            httpErrorEmptyBody(userTag)
                        )
                    } catch (e: ConversionException) {
                        // Logged here because the outer catch keeps only the message, so the
                        // original exception would otherwise be lost.
                        logger?.logException("Query User Behavior failed", e)
                        throw UserRepository.UserException(e.message)
                    }
                }

                is ArityResponse.ErrorNoBody -> {
                    throw UserRepository.UserException(
                        httpErrorEmptyBody(userTag)
                    )
                }

                is ArityResponse.ErrorNotOk -> {
                    throw UserRepository.UserException(
                        httpErrorBadRequest(response.code,
                            response.message,
                            userTag
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // This catch rewraps everything else, including UserExceptions thrown above, so callers
            // only ever see UserException or cancellation. Only the message survives; the cause is dropped.
            throw UserRepository.UserException(e)
        }
    }

    /**
     * Tags commuteId for the stored session's user and returns the commute id from the response's
     * nested data. A missing session, failed call, null body or missing nested id all surface as
     * UserException.
     */
    @Throws(UserRepository.UserException::class)
    override suspend fun saveUserCommute(commuteId: String): String {
        try {
            val session = sessionStore.fetchSession()
                ?: throw UserRepository.UserException(
                    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."
                )

            val response: ArityResponse<UserBehaviorSaveSchema> = networking.call(
                call = userEndpoint.saveCommute(
                    orgId = session.orgId,
                    userId = session.userId,
                    request = UserBehaviorSaveRequestSchema(commuteId = commuteId)
                )
            )

            when (response) {
                is ArityResponse.Success -> {
                    // The body and its nested data can each be null, and each gets its own message
                    // so the two cases can be told apart.
                    response.data?.let {
                        return it.data?.commuteId
                            ?: throw Exception("Response Data Missing")
                    } ?: throw Exception("Response is null")
                }

                else -> {
                    // This branch covers every non-success response, including one with no body,
                    // and all of them are reported through the bad-request message built from the
                    // response's code and message.
                    throw Exception(
                        httpErrorBadRequest(response.code,
                            response.message,
                            userTag
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // As in queryUserBehavior, only the message of the wrapped exception is kept.
            throw UserRepository.UserException(e)
        }
    }
}
