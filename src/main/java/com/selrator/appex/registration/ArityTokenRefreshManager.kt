/*
 * Coordinates refreshes of the stored session's tokens so that only one runs at a time and
 * listeners learn how each one ends. A call to refreshToken checks and sets the updating flag
 * under a lock, stops the driving engine, records the current tokens and tells listeners a refresh
 * started. It then hands the work to a coroutine. That coroutine logs the trigger and tries a
 * token refresh; if the refresh throws, it tries to reconnect the stored user with a new
 * enrollment token, then clears the flag and reports the new tokens or a failure.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.registration.networking.SessionTokenRefreshRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Listener notification comes from the observable base class; the blocking repository calls run on
 * scope, which defaults to the IO dispatcher.
 */
internal class ArityTokenRefreshManager(
    private val authenticationProvider: AuthenticationProvider,
    private val tokenRefreshRepo: SessionTokenRefreshRepository,
    private val registrationRepo: RegistrationRepository,
    private val sessionStore: SessionStore,
    override val exceptionManager: ExceptionManager,
    internal val logger: ArityLogging? = null,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : TokenRefreshManager, BaseObservableImpl<TokenRefreshListener>(), KoinKomponent {

    /**
     * Only onTokenRefreshStart sets this, so calling onTokenRefreshComplete before any start
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var originalSessionDetails : TokenRefreshListener.SessionDetails
    /**
     * Koin resolves this lazily on first access, so ArityDriving must be registered by the time
     * the first refresh shuts the engine down.
     */
    internal val drivingEngine : ArityDriving by inject()

    /**
     * Set to true inside the lock in refreshToken and back to false by attemptTokenRefresh outside
     * the lock, after both refresh paths have had their chance.
     */
    override var isUpdating: Boolean by Atomic(false)

    private fun attemptTokenRefresh(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ): Session? {
        var session: Session? = null

        // Logging runs in its own coroutine and nothing waits for it, so it neither delays nor
        // fails the refresh.
        this.reportRefreshTrigger(trigger, url, errorCode)
        try {
            session = this.executeTokenRefreshProcess()
        } catch (e: Exception) {
            this.exceptionManager.notifyExceptionOccurred(e)
            // Refresh failed, fall back to reconnecting the existing user
            session = this.executeReconnectProcess()
        }
        // This is cleared before refreshToken notifies listeners, so a trigger that arrives during
        // those callbacks can start another refresh.
        this.isUpdating = false
        // The result is null only when both the refresh and the reconnect failed.
        return session
    }

    private fun executeReconnectProcess(): Session? {
        var session: Session? = null
        // A missing stored session, a missing enrollment token and a null reconnect result each
        // throw, and the catch below turns every one of them into a reported exception and a null
        // result.
        try {
            val currentSession: Session? = this.sessionStore.fetchSession()
            if (currentSession != null) {
                val authToken: String? = this.authenticationProvider.fetchEnrollmentTokenBlocking()
                if (authToken != null) {
                    session = this.registrationRepo.reconnectUserBlocking(
                        authToken,
                        currentSession.orgId,
                        currentSession.userId,
                        currentSession.deviceId
                    )
                    if (session == null) {
                        throw Exception("Unable to reconnect to the provided existing user")
                    }
                } else {
                    throw Exception("Unable to retrieve an auth token to reconnect to the previous user")
                }
            } else {
                throw Exception("Session does not exist")
            }
        } catch (e: Exception) {
            this.exceptionManager.notifyExceptionOccurred(e)
            session = null
        }
        return session
    }

    /**
     * A missing session fails here, before the refresh repository is called, which sends
     * attemptTokenRefresh straight to the reconnect path.
     */
    private fun executeTokenRefreshProcess(): Session {
        if (this.sessionStore.fetchSession() == null) {
            throw Exception("There is no session in the session store")
        }
        return this.refreshSession()
    }

    private fun fetchSessionDetails(): TokenRefreshListener.SessionDetails {
        val session = this.sessionStore.fetchSession()

        return if (session != null) {
            TokenRefreshListener.SessionDetails(session.mobileToken, session.refreshToken)
        } else {
            // With no stored session, the start notification still fires, carrying empty tokens.
            TokenRefreshListener.SessionDetails("", "")
        }
    }

    internal fun isNotUpdating(): Boolean {
        return this.isUpdating.not()
    }

    override fun onTokenRefreshComplete(session: Session) {
        val sessionDetails: TokenRefreshListener.SessionDetails =
            TokenRefreshListener.SessionDetails(session.mobileToken, session.refreshToken)
        this.notify {
            // Listeners get the tokens captured at start together with the new ones, so they can
            // tell which tokens were replaced.
            it.onTokenRefreshComplete(this@ArityTokenRefreshManager.originalSessionDetails, sessionDetails)
        }
    }

    override fun onTokenRefreshFailed(e: Exception) {
        this.notify {
            it.onTokenRefreshFailed(e)
        }
    }

    override fun onTokenRefreshStart() {
        val sessionDetails: TokenRefreshListener.SessionDetails = this.fetchSessionDetails()

        this.originalSessionDetails = sessionDetails
        this.notify {
            it.onTokenRefreshStart(this@ArityTokenRefreshManager.originalSessionDetails)
        }
    }

    /**
     * Returns at once, and the outcome arrives only through listener callbacks. A call made while
     * a refresh is running is dropped: it notifies no one and its trigger is not logged.
     */
    override fun refreshToken(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ) {

        // Locking on the manager makes the check and the set of isUpdating one step, so two
        // concurrent triggers cannot both start a refresh.
        synchronized(this, {

            if (this.isNotUpdating()) {

                this.isUpdating = true
                // The engine shutdown and the start notification run on the caller's thread,
                // before the coroutine is launched.
                this.shutdownDrivingEngine()
                this.onTokenRefreshStart()
                // Only the refresh attempt and the outcome notification run in the coroutine,
                // after the lock has been released.
                this.scope.launch {
                    val session = this@ArityTokenRefreshManager.attemptTokenRefresh(trigger, url, errorCode)
                    if (session != null) {
                        this@ArityTokenRefreshManager.onTokenRefreshComplete(session)
                    } else {
                        val exception = Exception("Unable to refresh / reconnect the user's session")
                        this@ArityTokenRefreshManager.onTokenRefreshFailed(exception)
                    }
                }
            }
        })

    }

    private fun reportRefreshTrigger(
        trigger: TokenRefreshManager.TokenRefreshTrigger,
        url: String?,
        errorCode: Int?
    ): Job {
       return this.scope.launch {
            try {
                // Only non-null inputs become attributes; for example, a null url and errorCode
                // 401 give {"trigger_code": "401"}.
                val eventAttributes = mutableMapOf<String,String>()
                if( url != null ){
                    eventAttributes.put("trigger_url", url)
                }
                if( errorCode != null ){
                    eventAttributes.put("trigger_code", errorCode.toString())
                }
                this@ArityTokenRefreshManager.logger?.logEvent(
                    trigger.event,
                    trigger.message,
                    details = eventAttributes
                )
            } catch (e: Exception) {
                // A logging failure is reported through the logger itself, not the exception
                // manager, so it stays out of the refresh's error reporting.
                this@ArityTokenRefreshManager.logger?.logException("Token Refresh Trigger Logging Exception", e)
            }
        }
    }

    /**
     * A null response becomes an exception here, so attemptTokenRefresh handles it like a thrown
     * network error and falls back to reconnecting.
     */
    private fun refreshSession(): Session {

        val session: Session? = this.tokenRefreshRepo.refreshSession()

        if (session == null) {
            throw Exception("Refresh returned null response")
        }

        return session
    }

    internal fun shutdownDrivingEngine() {
        this.drivingEngine.shutdown()
    }

}

/**
 * Any argument that is given overrides the instance the container would otherwise supply.
 */
fun fetchTokenRefreshManagerModule(
    authenticationProvider: AuthenticationProvider? = null,
    registrationRepo: RegistrationRepository? = null,
    tokenRefreshRepo: SessionTokenRefreshRepository? = null,
    exceptionManager: ExceptionManager? = null,
    session: SessionStore? = null,
    logging: ArityLogging? = null,
) = module {
    // single keeps one manager per container, and bind exposes it as TokenRefreshManager, so every
    // consumer shares one isUpdating guard.
    single {
        // The logger is fetched with getOrNull, so the manager can be built without a registered
        // ArityLogging; its logging calls are then skipped.
        ArityTokenRefreshManager(
            authenticationProvider ?: get(AuthenticationProvider::class),
            registrationRepo = registrationRepo ?: get(RegistrationRepository::class),
            tokenRefreshRepo = tokenRefreshRepo
                ?: get(SessionTokenRefreshRepository::class),
            exceptionManager = exceptionManager ?: get(ExceptionManager::class),
            sessionStore = session ?: get(SessionStore::class),
            logger = logging ?: getOrNull(ArityLogging::class)
        )
    } bind TokenRefreshManager::class
}
