package com.selrator.appex.intel.user.networking

import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes

/**
 * Defines the contract for fetching and saving user behavior data.
 *
 * Implementations of this interface are responsible for retrieving user behavior data
 * from a remote source based on the provided [CommuteRequest].
 */
interface UserRepository {

    /**
     *
     * Queries user-specific commute behavior based on the given request criteria.
     *
     * @param request The [CommuteRequest] object sent with the query.
     * @return The [UserCommutes] converted from the server's response.
     * @throws UserException if no session is stored, the network request fails or the response cannot be converted.
     */
    @Throws(UserException::class)
    suspend fun queryUserBehavior(request: CommuteRequest): UserCommutes

    /**
     * Saves/Tags a previous commute that has been tagged as belonging to the user
     *
     * @param commuteId The Commute Id that has been assigned to the previous commute
     * @return The commute id returned by the server.
     * @throws UserException if no session is stored, the network request fails or the response is missing data.
     */
    @Throws(UserException::class)
    suspend fun saveUserCommute(commuteId: String): String

    /**
     * Custom Exception wrapper for all Exceptions thrown from within the UserRepository
     *
     */
    class UserException(message: String?) : Exception(message) {
        /**
         * Only the message is kept. The cause and its stack trace are not chained, and wrapping a
         * UserException yields a new one with the same message.
         */
        constructor(ex: Exception) : this(ex.message)
    }
}
