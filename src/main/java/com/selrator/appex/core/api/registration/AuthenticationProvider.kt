package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.data.SessionStore

/**
 * The interface for the Mobility SDK to authenticate and manage sessions with the platform.
 */
@SuppressWarnings("TooManyFunctions")
interface AuthenticationProvider {

    /**
     * This function gets called so that the integrated application can retrieve a session
     * with Mobility.
     *
     * @return A [Session] object.
     */
    suspend fun authenticate(): Session

    /**
     * This function will return the enrollmentToken.
     *
     * @return A enrollmentToken [String] object.
     */
    suspend fun fetchEnrollmentToken(): String?

    /**
     * This function will return the enrollmentToken in blocking manner, to get the
     * enrollment token synchronously.
     *
     * @return A enrollmentToken [String] object.
     */
    @Throws(RegistrationRepository.AcquireException::class)
    fun fetchEnrollmentTokenBlocking(): String?

    /**
     * This function gets called so that the integrated application can receive a session
     * with Mobility.
     *
     * @param orgId The orgId that was fetched during registration.
     * @param userId The assigned userId from during registration.
     * @param deviceId The device id assigned during registration.
     *
     * @return A [Session] object containing the necessary tokens to establish a valid session.
     */
    suspend fun authenticate(
        orgId: String,
        userId: String,
        deviceId: String
    ): Session

    /**
     * This function gets called to unenroll back end client
     *
     * @param session session object for unenroll operation
     *
     * @return A [Boolean] object containing unenroll status
     */
    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun unenroll(
        session: Session
    ): Boolean

    /**
     * This function gets called to call the DSO api
     *
     * @param session session object for DSO operation
     * @param request object required for DSO call
     *
     * @return A [Boolean] object containing DSO call response
     */
    @Throws(RegistrationRepository.AcquireException::class)
    suspend fun dataSaleOptOut(
        session: Session,
        request: DataSaleOptOutRequest
    ): Boolean

    /**
     * This function provides @param registrationRepository
     * which will be used for API operations
     */
    fun provideRegistrationRepository(registrationRepository: RegistrationRepository)

    /**
     * This function provides @param sessionStore
     * which will be used for storing session
     */
    fun provideSessionStore(sessionStore: SessionStore)

    /**
     * This function gets called if calls to [authenticate] produce an exception.
     *
     * @param e The [Exception] that was produced and caught.
     */
    fun onAuthenticationFailed(e: Exception)

    /**
     * This function gets called when user successfully completes authentication process.
     * This is meant as a convenience method to collect information about the user. It is optional.
     *
     * @param userId The userId created during the registration process.
     * @param orgId The orgId for the user.
     * @param deviceId The id of the device assigned during registration.
     */
    fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)
}
