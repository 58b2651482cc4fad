/*
 * Implements the ArityApp facade, the single entry point a host app uses to start, stop and query
 * the SDK. Setup is a chain of callbacks. init asks ArityRegistration to register,
 * onSuccessfulRegistration starts ArityDriving, and the engine's start callback runs
 * notifySDKStartedSuccessfully, which invokes the stored initSuccessLambda. A failed registration
 * instead calls initFailureLambda and shuts down. State shared across these steps (started,
 * initialized and reconnect flags, and the two init lambdas) is held through the Atomic delegate.
 * Most query and update calls first pass through checkKillswitch, which blocks them when the
 * killswitch is on. The fetchArityAppModule function at the end wires an instance into Koin.
 */
package com.selrator.appex

import android.util.Log
import com.selrator.appex.ArityApp.FailureListener
import com.selrator.appex.ArityApp.InitializationCallback
import com.selrator.appex.ArityApp.InitializationType
import com.selrator.appex.ArityApp.QueryListener
import com.selrator.appex.ArityApp.ShutdownCallback
import com.selrator.appex.ArityApp.UpdateListener
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.ExceptionManager.ArityExceptionListener
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.common.Killswitch
import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.core.receiver.ConfigurationReceiver
import com.selrator.appex.di.KoinKomponent
import com.selrator.appex.driving.mock.MockConfig
import com.selrator.appex.fuel.ArityFuelEfficiency
import com.selrator.appex.intel.trips.ArityTrips
import com.selrator.appex.intel.user.ArityUser
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.mobilityscore.ArityMobilityScore
import com.selrator.appex.provider.ArityProvider
import com.selrator.appex.registration.ArityRegistration
import com.selrator.appex.registration.ArityRegistration.RegistrationListener
import com.selrator.appex.score.ArityScore
import com.selrator.appex.service.KeepAliveManager
import com.selrator.sdk.config.ConfigurationProvider
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Besides its collaborators, the class implements several listener interfaces. That lets it pass
 * itself as the callback target to registration, driving, the exception manager, the token-refresh
 * listener list and ApplicationStateMonitor.
 */
internal class ArityAppImpl constructor(
    private val config: ArityConfig,
    internal val registration: ArityRegistration,
    internal val driving: ArityDriving,
    internal val trips: ArityTrips,
    private val score: ArityScore,
    internal val exceptionManager: ExceptionManager,
    private val user: ArityUser,
    internal val configProvider: ConfigurationProvider?,
    sessionStore: SessionStore,
    private val keepAliveManager: KeepAliveManager,
    killswitch: Killswitch,
    private val configReceiver: ConfigurationReceiver?,
    private val fuelEfficiency: ArityFuelEfficiency,
    private val mobilityScore: ArityMobilityScore
) : ArityApp, ArityDriving.Listener, RegistrationListener, TokenRefreshListener,
    ArityExceptionListener, ApplicationStateMonitor.Listener {
    /**
     * These are the only org ids for which refreshTokens starts a manual session refresh. Any
     * other org goes down the failure path.
     */
    private val refreshableOrgs: List<String> = listOf(
        "arity-appex-test",
        "app-mod-uk-arity"
    )

    /**
     * Both init lambdas start as no-ops and are replaced by attachCallback. If initialization
     * completes before any callback is attached, nobody is notified.
     */
    internal var initFailureLambda: (ArityInitializationFailure) -> Unit
        by Atomic<(ArityInitializationFailure) -> Unit>({ })
    internal var initSuccessLambda: (ArityApp, InitializationType) -> Unit
        by Atomic<(ArityApp, InitializationType) -> Unit>({ _, _ -> })
    /**
     * This flag is set by init when a reconnect session is supplied, read once by
     * onArityInitializationSucceeded to choose RECONNECT over NEW, and then reset to false.
     */
    private var isInReconnectMode: Boolean by Atomic(false)
    internal val sessionStore: SessionStore by Atomic(sessionStore)
    private val killswitch: Killswitch by Atomic(killswitch)
    /**
     * The provider is resolved from Koin on first access, not at construction.
     */
    internal val provider: ArityProvider by lazy { get<ArityProvider>() }
    override var isInitialized: Boolean by Atomic(false)
    /**
     * isSdkStarted gates getLogger and isRunning. It is set false first thing in shutdown, while
     * isInitialized is cleared only by init and by the logout and opt-out completion lambdas.
     */
    private var isSdkStarted: Boolean by Atomic(false)

    /**
     * The logger is injected lazily through the companion's Koin component. A missing binding
     * therefore surfaces only when getLogger touches it, where the exception is caught.
     */
    private companion object : KoinKomponent {
        val injectedLogger: ArityLogging by inject()
    }

    override fun isRunning() = isSdkStarted
    /**
     * A trial counts as expired whenever the killswitch is enabled, so an org-level killswitch
     * also makes this report true.
     */
    override fun isTrialExpired() = killswitch.enabled()
    override fun getTrialExpiration(): Date? = killswitch.expirationDate

    /**
     * A missing value is reported as an empty string rather than null, so callers cannot tell
     * "unset" apart from an empty value.
     */
    override fun fetchMetaData(): String = sessionStore.fetchMetaData() ?: ""
    override fun fetchAdId(): String = sessionStore.fetchAdId() ?: ""

    @Suppress("TooGenericExceptionCaught")
    override fun fetchAppInstallIdentifier(): String {
        // The empty default is what callers receive if the store throws. The exception is reported
        // to the exception manager but not rethrown.
        var retVal = ""
        try {
            retVal = sessionStore.fetchUniqueDeviceIdentifier()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
        return retVal
    }

    override fun getConfig(): ArityConfig = this.config
    override fun isInTrial(): Boolean = killswitch.isTrial()

    /**
     * Each builder argument calls getSession separately, so the user is built from five
     * independent session reads. With no stored session, every field is an empty string.
     */
    override fun fetchArityUser(): CoreArityProvider.ArityUser {
        return CoreArityUser.Builder()
            .userId(fetchCurrentUserId())
            .deviceId(fetchCurrentDeviceId())
            .orgId(fetchCurrentOrgId())
            .mobileToken(fetchCurrentMobileToken())
            .refreshToken(fetchCurrentRefreshToken())
            .build()
    }

    override fun fetchCurrentDeviceCountry(): String = Locale.getDefault().country
    override fun fetchCurrentDeviceLanguage(): String = Locale.getDefault().language
    /**
     * The locale is joined from language and country, for example language "en" and country "GB"
     * give "en_GB". When the default locale has no country, the result ends in a bare underscore,
     * as in "en_".
     */
    override fun fetchCurrentDeviceLocale(): String =
        "${fetchCurrentDeviceLanguage()}_${fetchCurrentDeviceCountry()}"

    override fun fetchFrameworkVersionCode(): Int = BuildConfig.VERSION_CODE
    override fun fetchFrameworkVersionName(): String = "2.2.1"

    /**
     * The logger is returned only while the SDK is started. Any exception from resolving the
     * injected logger yields null, so every call site uses a safe call or a null check.
     */
    override fun getLogger(): ArityLogging? {
        return try {
            if (isSdkStarted) {
                injectedLogger
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
    }

    override fun registerExceptionListener(listener: ArityExceptionListener) =
        exceptionManager.registerListener(listener)

    override fun unregisterExceptionListener(listener: ArityExceptionListener) =
        exceptionManager.unregisterListener(listener)

    private fun addExceptionListener(listener: ArityExceptionListener) =
        exceptionManager.registerListener(listener)

    private fun removeExceptionListener(listener: ArityExceptionListener) =
        exceptionManager.unregisterListener(listener)

    override fun onExceptionOccurred(e: Exception) {
    }

    private fun optOut(shutdownCallback: () -> Unit) = executeOptOut(shutdownCallback)

    /**
     * With removeScope true, the SDK instance is removed and onShutdownComplete runs from
     * removeInstance's callback. Otherwise onShutdownComplete runs directly through
     * notifyArityShutdown.
     */
    private fun shutdown(
        removeScope: Boolean = false,
        onShutdownComplete: () -> Unit = {}
    ) {
        try {
            // Clearing the flag first makes getLogger return null for the rest of the teardown and
            // in any completion callback.
            isSdkStarted = false
            driving.shutdown()
            keepAliveManager.cancel()
            // These are the same two registrations that installListeners adds on every init.
            uninstallListeners()
            if (removeScope) {
                AritySDK.removeInstance { onShutdownComplete() }
            } else {
                notifyArityShutdown(onShutdownComplete)
            }
        } catch (exception: Exception) {
            // If any step throws, the remaining steps are skipped and onShutdownComplete is never
            // invoked. The error goes to Logcat and to the exception manager instead.
            Log.e(
                "Arity",
                Log.getStackTraceString(exception)
            )
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun init(callback: InitializationCallback): ArityApp {
        try {
            attachCallback(callback)
            // The cast to Session? selects the private init overload. Passing null there means a
            // fresh registration with no reconnect session.
            this.init(null as Session?)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }

        return this
    }

    /**
     * Both flags are reset before registering, so isRunning and getLogger report false until the
     * driving engine's start callback marks the SDK started.
     */
    private fun init(reconnectSession: Session?): ArityAppImpl {
        isInitialized = false
        isSdkStarted = false
        // Reconnect mode needs a session with an empty mobile token. The public three-id init
        // always builds such a session, so calling it with orgId, userId and deviceId all non-null
        // always leads to RECONNECT.
        isInReconnectMode =
            reconnectSession != null && reconnectSession.mobileToken.isEmpty()

        if (reconnectSession != null) {
            // A reconnect registers with the caller's org, user and device ids. Otherwise
            // registration.register(this) runs with no ids from this class.
            registration.register(
                reconnectSession.orgId,
                reconnectSession.userId,
                reconnectSession.deviceId,
                this
            )
        } else {
            registration.register(this)
        }

        // Listeners are installed after register is called, and shutdown removes them again.
        installListeners()
        return this
    }

    override fun init(orgId: String?, userId: String?, deviceId: String?,
                      callback: InitializationCallback): ArityApp {
        try {
            attachCallback(callback)
            // The session is built only when all three ids are non-null. For example, orgId "o"
            // and deviceId "d" with userId null give a null session and a plain registration.
            val session = if (userId != null && orgId != null && deviceId != null) {
                Session(
                    userId = userId,
                    deviceId = deviceId,
                    orgId = orgId,
                    mobileToken = "",
                    refreshToken = ""
                )
            } else {
                null
            }

            this.init(session)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }

        return this
    }

    private fun attachCallback(callback: InitializationCallback) {
        // Each call overwrites both lambdas, so only the most recently attached callback receives
        // the success or failure.
        this.initSuccessLambda = { arityApp, initializationType ->
            callback.onArityInitializationSuccess(arityApp, initializationType)
        }
        this.initFailureLambda = { failure -> callback.onArityInitializationFailure(failure) }
    }

    override fun isInTrip(): Boolean {
        return try {
            // Any exception from the engine is reported as "not in a trip".
            driving.isInTrip()
        } catch (exception: Exception) {
            false
        }
    }

    private fun installListeners() {
        try {
            exceptionManager.registerListener(this)
            registration.registerSessionTokenListener(this)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    private fun uninstallListeners() {
        try {
            exceptionManager.unregisterListener(this)
            registration.unregisterSessionTokenListener(this)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    private fun getSession(): Session? {
        return try {
            // A store failure is swallowed and treated as "no session", which the fetchCurrent
            // helpers then turn into empty strings.
            sessionStore.fetchSession()
        } catch (exception: Exception) {
            null
        }
    }

    private fun fetchCurrentUserId(): String = getSession()?.userId ?: ""
    private fun fetchCurrentDeviceId(): String = getSession()?.deviceId ?: ""
    private fun fetchCurrentOrgId(): String = getSession()?.orgId ?: ""
    private fun fetchCurrentMobileToken(): String = getSession()?.mobileToken ?: ""
    private fun fetchCurrentRefreshToken(): String = getSession()?.refreshToken ?: ""

    private fun notifySDKStartedSuccessfully() {
        // Both flags are set before the success path runs, so getLogger already returns a logger
        // inside the callbacks that follow.
        isInitialized = true
        isSdkStarted = true

        try {
            onArityInitializationSucceeded()
        } catch (exception: Exception) {
            getLogger()?.logException("Callback to Arity provider 'onArityInitializationSucceeded' failed", exception)
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    private fun onArityInitializationSucceeded() { try {
        isSdkStarted = true
        isInitialized = true

        // Subscribing here is what later delivers onDeviceStateChanged events to this instance.
        ApplicationStateMonitor.subscribe(this)
        val initType = when {
            isInReconnectMode -> InitializationType.RECONNECT
            else -> InitializationType.NEW
        }
        // The flag is cleared before the user's lambda runs. A restart started from inside that
        // lambda therefore begins with a clean value.
        isInReconnectMode = false
        initSuccessLambda.invoke(this, initType)
        if (initType == InitializationType.REAUTH) {
            getLogger()?.logEvent(
                eventId = "exception.token_refresh_failed",
                eventDescription = "User reauthorization executed after failed token refresh"
            )
        }
    } catch (exception: Exception) {
        getLogger()?.logException("On Arity Initialization Succeeded failed", exception)
        exceptionManager.notifyExceptionOccurred(exception)
    } }

    private fun onArityInitializationFailed(errorMsg: String?) {
        try {
            // A null message from registration becomes the generic default text. The failure
            // lambda runs before shutdown(true) removes the SDK instance.
            initFailureLambda(ArityInitializationFailure(errorMsg ?: "Unable to initialize the Arity SDK"))
            isInReconnectMode = false
            shutdown(true)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    /**
     * This wraps the completion callback so an exception thrown by host code is reported instead
     * of propagating into the shutdown path.
     */
    internal fun notifyArityShutdown(shutdownCallback: () -> Unit) {
        try {
            shutdownCallback.invoke()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    /**
     * shutdown(false) calls the completion lambda synchronously through notifyArityShutdown. The
     * lambda stops the config provider, wipes stored data, removes the SDK instance, and only then
     * notifies the caller.
     */
    private fun executeLogOut(shutdownCallback: () -> Unit) {
        try {
            this.shutdown(false) {
                isInitialized = false
                configProvider?.shutdown()

                this.sessionStore.clearAllData()
                AritySDK.removeInstance { notifyArityShutdown(shutdownCallback) }
            }

            // The registration cache is cleared after shutdown returns. Because the completion
            // lambda is wrapped by notifyArityShutdown, this line still runs if that lambda
            // throws.
            this.registration.clearCache()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    /**
     * Opt-out tears down locally first. The caller's callback is then handed to
     * registration.optOut and fires only when that operation calls back.
     */
    private fun executeOptOut(shutdownCallback: () -> Unit) {
        try {
            this.shutdown(false) {
                isInitialized = false
                this.registration.optOut { notifyArityShutdown(shutdownCallback) }
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    private fun logMissingPermissions(missingPermissionsList: List<String>) {
        getLogger()?.logEvent(
            eventId = "permissions.missing_required_permissions",
            eventDescription = "Required Permissions are missing which prevent trip collection",
            details = mutableMapOf(
                "permissions.missing_permissions" to missingPermissionsList.flattenToDelimitedString("|")
            )
        )
    }

    override fun onDeviceStateChanged(state: DeviceSnapshot.ApplicationState) {
        getLogger()?.logEvent(eventId = "app.state.changed", eventDescription = "Application entered the $state")
    }

    override fun onTokenRefreshStart(sessionDetails: TokenRefreshListener.SessionDetails) {
        val logger = getLogger()
        if (logger != null) {
            logger.logEvent(eventId = "appex_core.token_refresh.start", eventDescription = "Attempting to refresh user's tokens")
        }
    }

    override fun onTokenRefreshComplete(
        oldSessionDetails: TokenRefreshListener.SessionDetails,
        newSessionDetails: TokenRefreshListener.SessionDetails
    ) {
        // No failure listener is passed, so with the killswitch on the driving engine is not
        // restarted and the blocked attempt is only reported to the exception manager.
        checkKillswitch {
            provider.onTokenRefreshSuccessful()
            // The engine is re-listened, given the refreshed credentials and then started with the
            // same config used at registration.
            driving.listen(this)
            driving.refreshUserCredentials()
            driving.start(config)
        }
        // The success event is logged even when the killswitch prevented the restart above.
        getLogger()?.logEvent(
            eventId = "appex_core.token_refresh",
            eventDescription = "Successfully refreshed session token"
        )
    }

    override fun onTokenRefreshFailed(e: Exception) {
        try {
            val logger = getLogger()
            if (logger != null) {
                logger.logEvent(
                    eventId = "appex_core.token_refresh.failure",
                    eventDescription = "Session Token Refresh Failure: ${e.message}"
                )
            }
            // A failed refresh shuts the provider down before telling it about the failure, so the
            // provider is notified after its own teardown.
            provider.shutdown()
            provider.onTokenRefreshFailed(e)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun refreshTokens() {
        // A session whose orgId is not in refreshableOrgs is turned into a failure. That failure
        // runs the full onTokenRefreshFailed path, including provider.shutdown.
        getSession()?.let { session ->
            if (refreshableOrgs.contains(session.orgId)) {
                registration.refreshSession()
            } else {
                onTokenRefreshFailed(
                    Exception(
                        "${session.orgId} is not allowed to manually refresh session tokens, " +
                                "this is a testing feature only"
                    )
                )
            }
        } ?: onTokenRefreshFailed(
            Exception(
                "${getSession()?.orgId ?: "<unknown>"} is not allowed to manually refresh session tokens, " +
                        "this is a testing feature only"
            )
        )
    }

    override fun onSuccessfulRegistration(session: Session) {
        try {
            // The listener is attached before start, so the engine's start-success or
            // start-failure callbacks reach this instance.
            driving.listen(this)
            // With a config provider, the driving start is deferred to setup's callback. When
            // configProvider is null, the elvis branch starts driving at once.
            configProvider?.setup { driving.start(config) } ?: driving.start(config)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
        // A separate try block means a failure to start driving does not stop the config receiver
        // registration or the keep-alive scheduling.
        try {
            configReceiver?.registerReceiver()
            keepAliveManager.schedule()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun onFailedRegistration(exception: ArityInitializationFailure) {
        try {
            this.onArityInitializationFailed(exception.message)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        try {
            provider.onDrivingEngineMissingPermissions(missingPermissions)
            logMissingPermissions(missingPermissions)
        } catch (exception: Exception) {
            getLogger()?.logException("Callback to Arity provider 'onDrivingEngineMissingPermissions' failed", exception)
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun onDrivingEngineShutdown() {
        try {
            provider.onDrivingEngineShutdown()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    /**
     * An engine start failure is forwarded to the provider, but initialization is still reported
     * as a success afterwards.
     */
    override fun onDrivingEngineStartFailed(errorMsg: String) {
        try {
            provider.onDrivingEngineStartFailed(errorMsg)
        } catch (exception: Exception) {
            getLogger()?.logException("Callback to Arity provider 'onDrivingEngineStartFailed' failed", exception)
            exceptionManager.notifyExceptionOccurred(exception)
        }
        // The SDK is marked started and initSuccessLambda is invoked whether the provider callback
        // above succeeded or threw.
        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineStartSuccessful() {
        try {
            provider.onDrivingEngineStartSuccessful()
        } catch (exception: Exception) {
            getLogger()?.logException("Callback to Arity provider 'onDrivingEngineStartSuccessful' failed", exception)
            exceptionManager.notifyExceptionOccurred(exception)
        }
        notifySDKStartedSuccessfully()
    }

    override fun onDrivingEngineTripStop() {
        // Each time the engine reports a trip stop, the registration cache is cleared.
        registration.clearCache()
    }

    override fun stopTrip() {
        try {
            driving.stopTrip()
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun fetchDrivingEngineStatus(): DrivingEngineStatus {
        return driving.fetchDrivingEngineStatus()
    }

    // Runs the task unless the killswitch is on; then the listener gets the failure, or it is reported.
    private fun checkKillswitch(failureListener: FailureListener? = null, task: () -> Unit): Boolean {
        // The Boolean is true only when the task ran without throwing. An exception from the task
        // is reported and yields false, and the failure listener is not called in that case.
        return try {
            if (!killswitch.enabled()) {
                task.invoke()
                true
            } else {
                val exception =
                    Exception(
                        "SDK is disabled.  If you were in a trial, your trial has expired.  " +
                                "Otherwise, the killswitch has been enabled for your org"
                    )
                if (failureListener != null) {
                    failureListener.onFailure(exception)
                } else {
                    // With no listener, the killswitch error is thrown so the catch below reports
                    // it to the exception manager. The method still returns false.
                    throw exception
                }
                false
            }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
            false
        }
    }

    override fun restart(callback: InitializationCallback) {
        // When the killswitch is on, nothing happens and the callback is never invoked.
        if (!killswitch.enabled()) {
            // The new init runs from removeInstance's completion callback, so it starts only after
            // the old instance has been removed.
            this.shutdown(true) {
                this.provider.onArityShutdownCompleted()
                this.init(callback)
            }
        }
    }

    override fun restart() {
        try {
            // Here the provider serves as the InitializationCallback for the restarted SDK.
            this.restart(provider)
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun shutdown() {
        try {
            // The provider is resolved before teardown starts, so the completion lambda never
            // triggers the lazy Koin lookup after the instance has been removed.
            val arityProvider = provider
            shutdown(true) { arityProvider.onArityShutdownCompleted() }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun optOut() {
        try {
            val arityProvider = provider
            this.executeOptOut { arityProvider.onArityShutdownCompleted() }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun shutdown(shutdownCallback: ShutdownCallback) {
        // There is no outer try here because shutdown already catches and reports its own
        // exceptions.
        shutdown(true) { shutdownCallback.onArityShutdownCompleted() }
    }

    override fun logOut() {
        try {
            val arityProvider = provider
            executeLogOut { arityProvider.onArityShutdownCompleted() }
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun optOut(shutdownCallback: ShutdownCallback) {
        this.executeOptOut { shutdownCallback.onArityShutdownCompleted() }
    }

    override fun logOut(callback: ShutdownCallback) {
        this.executeLogOut { callback.onArityShutdownCompleted() }
    }

    override fun dataSaleOptOut(listener: UpdateListener) {
        try {
            // The failure callback comes first and the success callback second in
            // registration.dataSaleOptOut's argument order.
            this.registration.dataSaleOptOut(
                { listener.onFailure(it) },
                { listener.onSuccess() }
            )
        } catch (exception: Exception) {
            exceptionManager.notifyExceptionOccurred(exception)
        }
    }

    override fun registerDrivingEvents(listener: TripEvent): ArityApp {
        // No failure listener is passed, so a killswitch block here is only reported to the
        // exception manager and the caller is not told.
        this.checkKillswitch(
            task = {
                this.driving.registerDrivingEvents(listener)
            }
        )
        return this
    }

    internal fun registerSummaryEvents(listener: PostTripEvent): ArityApp {
        this.checkKillswitch(
            task = {
                this.driving.registerSummaryEvents(listener)
            }
        )
        return this
    }

    override fun unregisterDrivingEvents(listener: TripEvent) {
        // Unregistering is not gated by the killswitch, so listeners can always be removed.
        this.driving.unregisterDrivingEvents(listener)
    }

    internal fun unregisterSummaryEvents(listener: PostTripEvent) {
        this.driving.unregisterSummaryEvents(listener)
    }

    override fun registerTokenRefreshListener(listener: TokenRefreshListener) {
        registration.registerSessionTokenListener(listener)
    }

    override fun unregisterTokenRefreshListener(listener: TokenRefreshListener) {
        registration.unregisterSessionTokenListener(listener)
    }

    override fun updateMetaData(metaData: String?) {
        // A null value is stored as well, which is how metadata is cleared. The logged event then
        // reports removal instead of an update.
        this.sessionStore.storeMetaData(metaData)
        if (metaData != null) {
            this.getLogger()?.logEvent(
                "user_authorization.meta_data.updated",
                "New meta data provided to the SDK"
            )
        } else {
            this.getLogger()?.logEvent(
                "user_authorization.meta_data.removed",
                "Meta data cleared from the SDK"
            )
        }
    }

    override fun uploadLogs() {
        val logger = getLogger()
        if (logger != null) {
            // With a logger available, the driving logs are requested from forceSync's callback,
            // after the logger's sync. Without a logger, they are requested immediately.
            logger.forceSync("uploadLogs Requested By Client App") {
                this.driving.requestLogs()
            }
        } else {
            this.driving.requestLogs()
        }
    }

    override fun startMockTrip(mockConfig: MockConfig) {
        // The mock trip action receives this instance. A killswitch block is reported only to the
        // exception manager.
        this.checkKillswitch(
            task = {
                StartMockTripAction(mockConfig, this).invoke()
            }
        )
    }

    override fun updateAdId(adId: String, listener: UpdateListener) {
        checkKillswitch(
            task = {
                val adIdUpdated = driving.updateAdId(adId = adId)
                if (adIdUpdated) {
                    getLogger()?.logEvent(
                        "user_authorization.idfa",
                        "New ad id provided to the SDK"
                    )
                    listener.onSuccess()
                } else {
                    val errorMsg = if (isInTrip()) {
                        "Unable to provide an updated ad id.  Driving engine in currently in a trip."
                    } else {
                        "Unable to provide an updated ad id."
                    }
                    getLogger()?.logEvent(
                        "exception.adId.update_failed",
                        errorMsg
                    )
                    listener.onFailure(Exception(errorMsg))
                }
            },
            failureListener = listener
        )
    }

    override fun fetchUserCommutes(
        request: CommuteRequest,
        listener: QueryListener<UserCommutes>
    ) {
        checkKillswitch(
            task = {
                user.queryUserBehavior(
                    request = request,
                    onSuccess = { listener.onResult(it) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun saveUserCommute(commuteId: String, listener: ArityApp.QueryListener<String>) {
        checkKillswitch(
            task = {
                user.saveCommute(
                    commuteId = commuteId,
                    onSuccess = { listener.onResult(it) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse>
    ) {
        checkKillswitch(
            task = {
                mobilityScore.queryMobilityScore(
                    since = since,
                    onSuccess = { listener.onResult(it) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchDailyDriverPulse(
        since: Long,
        until: Long,
        listener: ArityApp.QueryListener<DailyDriverPulse>
    ) {
        checkKillswitch(
            task = {
                mobilityScore.queryMobilityScore(
                    since = since,
                    until = until,
                    onSuccess = { listener.onResult(it) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchDailyDriverPulse(
        tripId: String,
        listener: ArityApp.QueryListener<DailyDriverPulseDetail>
    ) {
        checkKillswitch(
            task = {
                mobilityScore.queryMobilityScore(
                    tripId = tripId,
                    onSuccess = { it?.let(listener::onResult) ?: listener.onFailure(Exception("No daily driver pulse for this trip")) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchFuelEfficiencyInfo(
        since: Long,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreInfo>
    ) {
        checkKillswitch(
            task = {
                fuelEfficiency.queryFuelEfficiencyInfo(
                    since = since,
                    onSuccess = { listener.onResult(it) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchFuelEfficiencyInfo(
        tripId: String,
        listener: ArityApp.QueryListener<FuelEfficiencyScoreDetail>
    ) {
        checkKillswitch(
            task = {
                fuelEfficiency.queryFuelEfficiencyInfoForTrip(
                    tripId = tripId,
                    onSuccess = { it?.let(listener::onResult) ?: listener.onFailure(Exception("No daily driver pulse for this trip")) },
                    onFailure = { listener.onFailure(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchTrips(
        since: Long,
        until: Long,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    ) {
        this.checkKillswitch(
            task = {
                this.trips.queryTrips(
                    since,
                    until,
                    pageNumber,
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNumber: Int,
        listener: QueryListener<TripIntelInfo>
    ) {
        this.checkKillswitch(
            task = {
                this.trips.queryTrips(
                    since,
                    until,
                    pageSize,
                    pageNumber,
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchTrips(since: String, until: String, dateFormatString: String, pageNumber: Int,
                            listener: QueryListener<TripIntelInfo>
    ) {
        // Dates are parsed with the device's default locale. If the strings do not match the
        // pattern, the listener gets the parse exception through onFailure.
        this.checkKillswitch(
            task = {
                val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
                val range = try {
                    dateFormat.parse(since).time to dateFormat.parse(until).time
                } catch (exception: ParseException) {
                    listener.onFailure(exception)
                    // The labeled return leaves only the task lambda, so checkKillswitch still
                    // returns true after a parse failure.
                    return@checkKillswitch
                }
                this.trips.queryTrips(
                    range.first,
                    range.second,
                    pageNumber,
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchTrips(since: String, until: String, dateFormatString: String, pageSize: Int, pageNumber: Int,
                            listener: QueryListener<TripIntelInfo>
    ) {
        // Same parsing rules as above. A parse failure is passed to the listener.
        this.checkKillswitch(
            task = {
                val dateFormat = SimpleDateFormat(dateFormatString, Locale.getDefault())
                val range = try {
                    dateFormat.parse(since).time to dateFormat.parse(until).time
                } catch (exception: ParseException) {
                    listener.onFailure(exception)
                    return@checkKillswitch
                }
                this.trips.queryTrips(
                    range.first,
                    range.second,
                    pageSize,
                    pageNumber,
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchAllTrips(listener: QueryListener<TripIntelInfo>) {
        this.checkKillswitch(
            task = {
                this.trips.queryAllTrips(
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchTripDetails(tripId: String, includeEvents: Boolean, listener: QueryListener<TripDetail>) {
        this.checkKillswitch(
            task = {
                FetchTripDetailsAction(includeEvents, this, tripId, listener).invoke()
            },
            failureListener = listener
        )
    }

    override fun updateTripVehicleMode(
        tripId: String,
        vehicleMode: VehiclePassengerMode,
        listener: UpdateListener
    ) {
        this.checkKillswitch(
            task = {
                UpdateTripVehicleModeAction(tripId, vehicleMode, this, listener).invoke()
            },
            failureListener = listener
        )
    }

    override fun fetchTripGeopointTrails(
        tripId: String,
        listener: QueryListener<TripGeopointDetail>
    ) {
        this.checkKillswitch(
            task = {
                this.trips.fetchTripGeopointTrails(
                    tripId,
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }


    override fun removeTripFromScoring(
        tripId: String,
        rejectionReason: TripRejectionReason,
        listener: UpdateListener
    ) {
        checkKillswitch(
            task = {
                trips.rejectTrip(
                    tripId,
                    rejectionReason,
                    { listener.onFailure(it) },
                    { listener.onSuccess() }
                )
            },
            failureListener = listener
        )
    }

    override fun restoreTripToScoring(
        tripId: String,
        listener: UpdateListener
    ) {
        checkKillswitch(
            task = {
                trips.restoreTrip(
                    tripId,
                    { listener.onFailure(it) },
                    { listener.onSuccess() }
                )
            },
            failureListener = listener
        )
    }

    /**
     * This internal variant follows the same killswitch and listener routing as the public trip
     * updates.
     */
    internal fun updateTrip(properties: TripUpdateProperties, listener: UpdateListener) {
        checkKillswitch(
            task = {
                trips.updateTrip(
                    properties,
                    { listener.onFailure(it) },
                    { listener.onSuccess() }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchScore(listener: QueryListener<Score>) {
        this.checkKillswitch(
            task = {
                this.score.queryScore(
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }

    override fun fetchSimpleScore(listener: QueryListener<Score>) {
        this.checkKillswitch(
            task = {
                this.score.querySimpleScore(
                    { listener.onFailure(it) },
                    { listener.onResult(it) }
                )
            },
            failureListener = listener
        )
    }
}

/**
 * Module providing [ArityApp]. Any component passed as null is resolved from Koin instead.
 */
fun fetchArityAppModule(
    arityConfig: ArityConfig? = null,
    registration: ArityRegistration? = null,
    sessionStore: SessionStore? = null,
    driving: ArityDriving? = null,
    trips: ArityTrips? = null,
    score: ArityScore? = null,
    user: ArityUser? = null,
    exceptionManager: ExceptionManager? = null,
    keepAliveManager: KeepAliveManager? = null,
    killswitch: Killswitch? = null,
    configProvider: ConfigurationProvider? = null,
    configReceiver: ConfigurationReceiver? = null,
    fuelEfficiency: ArityFuelEfficiency? = null,
    mobilityScore: ArityMobilityScore? = null
): Module = module {
    // A Koin factory builds a new ArityAppImpl on every resolution, so Koin does not share state
    // between resolutions.
    factory {
        val resolvedConfig: ArityConfig = arityConfig ?: get()
        val resolvedSessionStore: SessionStore = sessionStore ?: get()
        val resolvedDriving: ArityDriving = driving ?: get()
        val resolvedTrips: ArityTrips = trips ?: get()
        val resolvedScore: ArityScore = score ?: get()
        val resolvedUser: ArityUser = user ?: get()
        val resolvedExceptionManager: ExceptionManager = exceptionManager ?: get()
        val resolvedKeepAliveManager: KeepAliveManager = keepAliveManager ?: get()
        val resolvedRegistration: ArityRegistration = registration ?: get()
        val resolvedKillswitch: Killswitch = killswitch ?: get()
        // Only the config provider and config receiver fall back to getOrNull. They may stay null,
        // while every other dependency must be bound when its argument is null.
        val resolvedConfigProvider: ConfigurationProvider? = configProvider ?: getOrNull()
        val resolvedConfigReceiver: ConfigurationReceiver? = configReceiver ?: getOrNull()
        val resolvedFuelEfficiency: ArityFuelEfficiency = fuelEfficiency ?: get()
        val resolvedMobilityScore: ArityMobilityScore = mobilityScore ?: get()
        // Arguments follow the constructor's order, which differs from the module function's
        // parameter order.
        ArityAppImpl(
            resolvedConfig,
            resolvedRegistration,
            resolvedDriving,
            resolvedTrips,
            resolvedScore,
            resolvedExceptionManager,
            resolvedUser,
            resolvedConfigProvider,
            resolvedSessionStore,
            resolvedKeepAliveManager,
            resolvedKillswitch,
            resolvedConfigReceiver,
            resolvedFuelEfficiency,
            resolvedMobilityScore
        )
    } bind ArityApp::class
}
