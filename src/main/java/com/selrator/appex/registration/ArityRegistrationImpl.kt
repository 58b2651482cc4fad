/*
 * Registers a user or device with an authentication provider, keeps the resulting session in a
 * local session store, and runs opt-out, data-sale opt-out and token refresh against that session.
 * Most public methods launch work on the injected coroutine scope and report back through
 * listeners or callbacks rather than return values. Failures are reported to the exception
 * manager, and registration failures reach the listener as an ArityInitializationFailure. The
 * stored session is the shared state. The listener-only register reuses it, the id-based register
 * refuses to run while one exists, and opt-out clears all stored data only after an unenroll
 * attempt.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.networking.ClientAuthOkHttp
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ArityRegistrationImpl(
    private val authenticationProvider: AuthenticationProvider,
    private val sessionStore: SessionStore,
    private val sessionTokenRefreshRepository: SessionTokenRefreshRepository,
    private val tokenRefreshManager: TokenRefreshManager,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val clientAuthOkHttp: ClientAuthOkHttp
) : ArityRegistration {


    /**
     * Delegates to the HTTP client's cache. Session and ad id in the session store are left
     * untouched.
     */
    override fun clearCache() {
        clientAuthOkHttp.clearCache()
    }

    /**
     * Runs on the caller's thread until the request is launched. A missing session throws into the
     * catch below, so it is reported and passed to onFailure. A missing ad id calls onSuccess at
     * once and sends no request.
     */
    override fun dataSaleOptOut(onFailure: (Exception) -> Unit, onSuccess: () -> Unit) {
        try {
            val session = sessionStore.fetchSession()
                ?: throw Exception("Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK.")
            val validAdId = sessionStore.fetchAdId()

            // Without a stored ad id there is nothing to opt out of
            validAdId?.let { adId ->
                dataSaleOptOut(adId, session, onFailure) {
                    // onSuccess runs before the ad id is forgotten, so the id is still stored
                    // while the callback executes.
                    onSuccess()
                    sessionStore.forgetAdId()
                }
            } ?: onSuccess()

        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            onFailure(e)
        }
    }

    /**
     * With no stored session, onComplete is called directly inside the coroutine. Otherwise it is
     * called only after the unenroll attempt and the data clear.
     */
    override fun optOut(onComplete: () -> Unit) {
        scope.launch {
            sessionStore.fetchSession()?.let { session ->
                executeOptOut(session, onComplete)
            } ?: onComplete()
        }
    }

    /**
     * Fire-and-forget. The caller gets no result, and a failed refresh is only reported to the
     * exception manager.
     */
    override fun refreshSession() {
        scope.launch {
            try {
                tokenRefreshManager.refreshToken(TokenRefreshManager.TokenRefreshTrigger.WEB)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }


    /**
     * A stored session is handed back without any network call. Only when none is stored does
     * authentication run and store a new one.
     */
    override fun register(listener: ArityRegistration.RegistrationListener) {

        scope.launch {
            val session: Session?
            try {
                session = sessionStore.fetchSession() ?: authenticateUser()
            } catch (e: Exception) {
                // A null exception message becomes an empty failure message.
                listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                return@launch
            }
            try {
                // A null session means the provider returned no session without throwing. It is
                // reported as a generic failure.
                session?.let {
                    listener.onSuccessfulRegistration(it)
                } ?: listener.onFailedRegistration(ArityInitializationFailure("Unable to establish a session with Arity, please try again."))
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Errors from the manager are reported, not rethrown, so the caller can't tell whether the
     * listener was added.
     */
    override fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.registerListener(sessionTokenListener)
        } catch (e: Exception) {

            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener) {
        try {
            tokenRefreshManager.unregisterListener(sessionTokenListener)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * Any stored session makes this fail, and the session is never replaced. For example, with a
     * stored userId "a", a call with "a" is told to call initialize(), and a call with "b" is told
     * to log out or opt out first.
     */
    override fun register(
        orgId: String,
        userId: String,
        deviceId: String,
        listener: ArityRegistration.RegistrationListener
    ) {
        scope.launch {

            sessionStore.fetchSession()?.let {
                if (userId == it.userId) {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Arity SDK because an existing user session has already been established. " +
                                    "Since the user session matches the user provided, call initialize() instead of initialize(ArityUser)."
                        )
                    )
                } else {
                    listener.onFailedRegistration(
                        ArityInitializationFailure(
                            "Unable to start the Arity SDK because an existing user session has already been established. " +
                                    "Since the current session is for a different user, you'll need to call logOut or optOut and try again."
                        )
                    )
                }
                return@launch
            }


            val newSession: Session?
            try {
                newSession = authenticateUser(orgId, userId, deviceId)
            } catch (e: Exception) {
                listener.onFailedRegistration(ArityInitializationFailure(e.message ?: ""))
                return@launch
            }
            try {
                newSession?.let {
                    listener.onSuccessfulRegistration(it)
                } ?: listener.onFailedRegistration(ArityInitializationFailure("Unable to establish a session with Arity, please try again."))
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Any exception from the provider or the store is wrapped in AcquireException. The session is
     * stored only when non-null, and a null result is returned unchanged.
     */
    private suspend fun authenticateUser(): Session? {
        return try {
            authenticationProvider.authenticate()?.also {
                sessionStore.storeSession(it)
            }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(
                "Authentication Failed",
                e
            )
        }
    }

    /**
     * Same contract as the no-argument overload, but the wrapped error message carries the org,
     * user and device ids.
     */
    private suspend fun authenticateUser(
        orgId: String,
        userId: String,
        deviceId: String
    ): Session? {
        return try {
            authenticationProvider.authenticate(
                orgId,
                userId,
                deviceId
            ).also {
                if (it != null) {
                    sessionStore.storeSession(it)
                }

            }
        } catch (e: Exception) {
            throw RegistrationRepository.AcquireException(
                "Authentication Failed: Org- $orgId; User- $userId; Device- $deviceId",
                e
            )
        }
    }

    /**
     * The request body is built outside the coroutine, so a builder exception surfaces in the
     * public dataSaleOptOut's catch.
     */
    private fun dataSaleOptOut(
        adId: String,
        session: Session,
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit
    ) {
        val optOutBodyDataClass = DataSaleOptOutRequest.Builder()
            .orgId(session.orgId)
            .userId(session.userId)
            .adId(adId)
            .build()
        scope.launch {
            try {
                // A false result and a thrown exception both reach onFailure.
                if (authenticationProvider.dataSaleOptOut(session, optOutBodyDataClass)) {
                    onSuccess()
                } else {
                    onFailure(Exception("The data sale opt-out request was not accepted."))
                }
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                onFailure(e)
            }
        }
    }

    /**
     * The order is unenroll, then clear local data, then run the completion in a separate
     * coroutine.
     */
    private fun executeOptOut(session: Session, completion: () -> Unit) {
        unenrollFromSession(session) {
            sessionStore.clearAllData()
            notifyCompletionOfOptOut { completion() }
        }
    }

    /**
     * Runs the completion in its own coroutine so an exception from the caller's code is caught
     * and reported there.
     */
    private fun notifyCompletionOfOptOut(completion: suspend () -> Unit) {
        scope.launch {
            try {
                completion()
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    private fun unenrollFromSession(session: Session, onComplete: () -> Unit) {
        scope.launch {
            try {
                // A failed unenroll is reported but swallowed.
                authenticationProvider.unenroll(session)
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
            }
            // Outside the try, so onComplete runs whether unenroll succeeded or not. Local data is
            // therefore cleared even when the server call fails.
            onComplete()
        }
    }

}
