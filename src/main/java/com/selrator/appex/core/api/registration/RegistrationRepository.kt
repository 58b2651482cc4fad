package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.exception.ArityException

/**
 * Performs all registration-related API repositories.
 */
@SuppressWarnings("TooManyFunctions")
interface RegistrationRepository {

    /**
     * Enrolls organization and device combo, returning a [Session].
     *
     * @param enrollmentToken A token provided by client for enrollment.
     * @return a [Session].
     *
     * @throws AcquireException if enrollment fails due to
     * [Session] isn't valid or API returns an error.
     */
    @Throws(AcquireException::class)
    suspend fun enrollDevice(
        enrollmentToken: String
    ): Session

    /**
     * Unenrolls a device ID or device token
     *
     * @param session A [Session] object to unenroll with.
     * @return true = success, false = fail.
     *
     * @throws AcquireException An [ArityException] error.
     */
    @Throws(AcquireException::class)
    suspend fun unenrollDevice(session: Session): Boolean

    /**
     * Method will make call to DSO API
     *
     * @param session A [Session] object.
     * @param request A [DataSaleOptOutRequest] object.
     *
     * @return true = success, false = fail.
     *
     * @throws AcquireException if method fails.
     */
    @Throws(AcquireException::class)
    suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean

    /**
     * Method will make reconnect user. Doing enroll, binding and linking to any internal components
     * as this just runs HTTP calls.
     *
     * @param token The authentication token
     * @param orgId The org identifier
     * @param userId The user identifier
     * @param deviceId The device identifier
     *
     * @return A [Session] object.
     *
     * @throws AcquireException The error returned from the reconnect call
     */
    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session

    /**
     * Reconnects used synchronously. This should be used carefully and very intentionally
     * because on the SDK side, this will block a thread for a request.
     *
     * @param token The authentication token
     * @param orgId The org identifier
     * @param userId The user identifier
     * @param deviceId The device identifier
     *
     * @return A [Session] object.
     *
     * @see [reconnectUser] for the async version of this call
     */
    @Throws(AcquireException::class)
    fun reconnectUserBlocking(
        token: String,
        orgId: String,
        userId: String,
        deviceId: String
    ): Session

    /**
     * Method will make reconnect user. Doing enroll, binding and linking to any internal components
     * as this just runs HTTP calls.
     *
     * @param token The authentication token
     *
     * @return A [Session] object.
     *
     * @throws AcquireException The error returned from the reconnect call
     */
    @Throws(AcquireException::class)
    suspend fun reconnectUser(
        token: String
    ): Session?

    /**
     * This function will return the access token.
     *
     * @param clientId Client token to be used for Authentication Service Request.
     * @param clientSecret Client token secret to be used for Authentication Service Request.
     * @return A accessToken [String] object.
     */
    @Throws(AcquireException::class)
    suspend fun fetchEnrollmentToken(clientId: String, clientSecret: String): String

    /**
     * This function will return the access token in Blocking manner.
     *
     * @param clientId Client token to be used for Authentication Service Request.
     * @param clientSecret Client token secret to be used for Authentication Service Request.
     * @return A accessToken [String] object.
     */
    @Throws(AcquireException::class)
    fun fetchEnrollmentTokenBlocking(clientId: String, clientSecret: String): String

    /**
     * Custom wrapping class to be used for throwing errors out of [RegistrationRepository].
     *
     * @param message A human-readable exception message.
     * @param e A chained exception that triggered this error.
     */
    @SuppressWarnings("ThrowableDeclaredAsKotlinThrowable")
    class AcquireException(message: String, e: Throwable) :
        ArityException(message, e) {

        /**
         * The message-only form chains a new Throwable as the cause, so cause is never null. That
         * cause's stack trace records where the exception was created.
         */
        constructor(message: String) : this(message, Throwable())
    }
}
