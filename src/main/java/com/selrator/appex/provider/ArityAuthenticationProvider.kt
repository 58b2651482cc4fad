package com.selrator.appex.provider

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.data.SessionStore

/**
 * Authenticates through the SDK's own registration service: an enrollment token enrolls the
 * device, and the session that comes back is stored. The token itself is the subclass's to fetch.
 */
abstract class ArityAuthenticationProvider : AuthenticationProvider {

    protected var registrationRepository: RegistrationRepository? = null
        private set

    protected var sessionStore: SessionStore? = null
        private set

    override fun provideRegistrationRepository(registrationRepository: RegistrationRepository) {
        this.registrationRepository = registrationRepository
    }

    override fun provideSessionStore(sessionStore: SessionStore) {
        this.sessionStore = sessionStore
    }

    /**
     * Enrolls this device with a new enrollment token and stores the session it gets.
     */
    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun authenticate(): Session {
        val token = fetchEnrollmentToken()
            ?: throw RegistrationRepository.AcquireException("Unable to fetch an enrollment token")
        return repository().enrollDevice(token).also { store(it) }
    }

    /**
     * Reconnects a user registered before, on this or another device.
     */
    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun authenticate(orgId: String, userId: String, deviceId: String): Session {
        val token = fetchEnrollmentToken()
            ?: throw RegistrationRepository.AcquireException("Unable to fetch an enrollment token")
        return repository().reconnectUser(token, orgId, userId, deviceId).also { store(it) }
    }

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun unenroll(session: Session): Boolean = repository().unenrollDevice(session)

    @Throws(RegistrationRepository.AcquireException::class)
    override suspend fun dataSaleOptOut(session: Session, request: DataSaleOptOutRequest): Boolean =
        repository().dataSaleOptOut(session, request)

    override fun onAuthenticationFailed(e: Exception) {}

    override fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String) {}

    private fun repository(): RegistrationRepository = registrationRepository
        ?: throw RegistrationRepository.AcquireException("No registration repository was provided")

    private fun store(session: Session) {
        sessionStore?.storeSession(session)
        onAuthenticationSucceeded(session.userId, session.orgId, session.deviceId)
    }
}
