/*
 * Exposes the driving-collection engine to the app through the ArityDriving interface. start runs
 * in the injected coroutine scope: it checks the driving configuration flag, then reads the
 * session and checks device compatibility. It then wires the context, environment, event callbacks
 * and credentials into DrivingEngine, starts it, and reports the outcome to a single listener as
 * either an error string or a success call. Most other methods delegate straight to DrivingEngine
 * and route any thrown exception to the optional logger and to ExceptionManager instead of
 * rethrowing it. fetchDrivingModule builds a Koin module holding one instance, preferring explicit
 * arguments over container lookups.
 */
package com.selrator.appex.driving

import android.content.Context
import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.api.registration.TokenRefreshManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.permission.PermissionCheck
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.callback.InternalSummaryEventCallback
import com.selrator.appex.driving.dem.DrivingEngine
import com.selrator.appex.logging.ArityLogging
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("TooManyFunctions")
internal class ArityDrivingImpl constructor(
    private val exceptionManager: ExceptionManager,
    private val context: Context,
    private val sessionStore: SessionStore,
    private val drivingEngine: DrivingEngine,
    private val environment: RuntimeEnvironment,
    private val tokenRefreshManager: TokenRefreshManager,
    private val permissionCheck: PermissionCheck,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?,
    private val deviceSnapshot: DeviceSnapshot?
) : ArityDriving {

    private companion object {
        /**
         * A null error string is how fetchSessionAndInitDrivingEngine marks success; any non-null
         * value is a failure message passed to the listener.
         */
        private val INIT_SUCCESS: String? = null

        private const val INIT_EXCEPTION_OCCURRED =
            "Unable to initialize AritySDK: An exception occurred while attempting to start the Arity Driving Collection Engine"
        private const val INIT_INVALID_SESSION =
            "Unable to initialize AritySDK: Arity Driving Collection Engine start Failed while attempting to initialize: Invalid User Session"
        private const val INIT_INCOMPATIBLE_DEVICE =
            "Unable to initialize AritySDK: This device is not compatible with the Arity Driving Collection Engine"

        private const val DEFAULT_APP_VERSION = "0"
    }

    /**
     * There is only one listener slot: listen replaces any earlier listener, stopListening clears
     * it, and while it is null every notification in this class is silently dropped.
     */
    private var listener: ArityDriving.Listener? = null

    /**
     * Built lazily on first use, so registerDrivingEvents can be called before start. Its
     * drivingEngine argument is this facade, not the underlying DrivingEngine.
     */
    private val internalGeneralEventCallback: InternalGeneralEventCallback by lazy {
        InternalGeneralEventCallback(
            drivingEngine = this@ArityDrivingImpl,
            sessionStore = sessionStore,
            tokenRefreshManager = tokenRefreshManager,
            exceptionManager = exceptionManager,
            logging = logger
        )
    }

    /**
     * Also lazy, and it shares the same coroutine scope that start launches into.
     */
    private val internalSummaryEventCallback: InternalSummaryEventCallback by lazy {
        InternalSummaryEventCallback(exceptionManager = exceptionManager, scope = scope)
    }

    // ------------------------------------------------------------------------------------------ //
    // PUBLIC API Function Implementations
    // ---------------------------------------------------------------------------------------- //

    override fun start(config: ArityConfig) {
        // start returns at once; the session check and engine startup happen later inside the
        // scope, so results only arrive through the listener.
        scope.launch {
            try {
                // The anonymous exception has no message, so a disabled configuration reaches the
                // listener as the "Unknown error preventing driving engine from starting" fallback
                // text.
                if (!isDrivingEnabled()) {
                    // Driving is disabled by configuration
                    throw object : Exception() {}
                }
                // This call catches its own startup failures and reports them to the listener
                // itself; only exceptions that escape it reach the catch below.
                fetchSessionAndInitDrivingEngine(config)
            } catch (e: Exception) {
                logger?.logException("Start driving engine failed", e)
                exceptionManager.notifyExceptionOccurred(e)
                listener?.onDrivingEngineStartFailed(
                    e.message ?: "Unknown error preventing driving engine from starting"
                )
            }
        }
    }

    /**
     * Unlike isInTrip, this read is not wrapped, so an exception from the engine status reaches
     * the caller.
     */
    override fun fetchDrivingEngineStatus(): DrivingEngineStatus = drivingEngine.status

    override fun listen(listener: ArityDriving.Listener) {
        this.listener = listener
    }

    override fun onTripRecordingStopped() {
        listener?.onDrivingEngineTripStop()
    }

    override fun refreshUserCredentials() {
        try {
            val session = sessionStore.fetchSession()
            if (session != null) {
                // Shutting down first lets the engine restart with the new credentials, in the
                // order shutdown, addCredentials, startEngine.
                drivingEngine.shutdown()
                drivingEngine.addCredentials(
                    userId = session.userId,
                    deviceId = session.deviceId,
                    orgId = session.orgId,
                    token = session.mobileToken
                )
                drivingEngine.startEngine()
            } else {
                // A missing session is turned into an exception so it is logged and reported like
                // other failures, and the engine is left untouched.
                throw Exception("Unable to fetch user session while trying to update the driving engine")
            }
        } catch (e: Exception) {
            logger?.logException("Refresh User Credentials failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun registerDrivingEvents(listener: TripEvent) {
        // Forwarding to the lazy callback creates it if needed; the same callback object is handed
        // to the engine during initialization.
        internalGeneralEventCallback.registerListener(listener)
    }

    override fun registerSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.registerListener(listener)
    }

    override fun unregisterDrivingEvents(listener: TripEvent) {
        internalGeneralEventCallback.unregisterListener(listener)
    }

    override fun unregisterSummaryEvents(listener: PostTripEvent) {
        internalSummaryEventCallback.unregisterListener(listener)
    }

    override fun requestLogs() {
        try {
            drivingEngine.requestLogs()
        } catch (e: Exception) {
            logger?.logException("Request DE Logs Failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun stopListening() {
        this.listener = null
    }

    override fun shutdown() {
        try {
            drivingEngine.shutdown()
            listener?.onDrivingEngineShutdown()
        } catch (e: Exception) {
            logger?.logException("Shutdown driving engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun updateAdId(adId: String): Boolean {
        return try {
            // The ad id is stored before it is attached, so it persists even if attaching fails,
            // and notifySuccessfulStart attaches it again after a later successful start.
            sessionStore.storeAdId(adId)
            // The return value is the engine's setAdId result, or false when no ad id could be
            // read back from the store.
            attachAdId()
        } catch (e: Exception) {
            logger?.logException("Update ad Id failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            return false
        }
    }

    override fun startMockTrip(mockFilesPath: String, fastMocking: Boolean, cadence: Double) {
        try {
            drivingEngine.startMockTrip(mockFilesPath, fastMocking, cadence)
        } catch (e: Exception) {
            logger?.logException("Start mock trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun isInTrip(): Boolean {
        return try {
            // Only the DRIVING status counts as a trip; any other status, or an exception, gives
            // false.
            drivingEngine.status == DrivingEngineStatus.DRIVING
        } catch (e: Exception) {
            logger?.logException("Checking if driving engine is in a trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            return false
        }
    }

    override fun stopTrip() {
        try {
            drivingEngine.stopTrip()
        } catch (e: Exception) {
            logger?.logException("Stop trip failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    override fun isDrivingEngineRunning(): Boolean {
        val status = drivingEngine.status
        // Only SHUTDOWN and UNKNOWN count as not running, so every other status, including
        // DRIVING, returns true.
        return when (status) {
            DrivingEngineStatus.SHUTDOWN -> {
                false
            }
            DrivingEngineStatus.UNKNOWN -> {
                false
            }
            else -> true
        }
    }
    // ---------------------------------------------------------------------------------- //

    // ------------------------------------------------------------------------------ //
    // Private Function Implementations
    // ---------------------------------------------------------------------------- //

    /**
     * Function which handles ad Id attachment to driving if the ad Id is present
     */
    private fun attachAdId(): Boolean {
        return when (val adId = sessionStore.fetchAdId()) {
            // With no stored ad id the engine is not called, and false is returned.
            null -> false
            else -> drivingEngine.setAdId(adId)
        }
    }

    private fun checkAndNotifyIfPermissionsMissing() {
        // The listener is only called when permissions are missing; its exceptions are caught here
        // so the startup result is still posted afterwards.
        if (!permissionCheck.hasRequiredPermissions()) {
            try {
                listener?.onDrivingEngineMissingPermissions(permissionCheck.missingPermmissions())
            } catch (e: Exception) {
                logger?.logException("Notifying app about missing permissions failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Fetch the current session held within the [SessionStore]
     *
     * If there's a session, its credentials are sent to the [DrivingEngine]. The SDK collaborators
     * ([InternalGeneralEventCallback] and [InternalSummaryEventCallback]) are instantiated and injected.
     * All of which occurs via [initializeDrivingEngine]
     *
     * After initialization, missing permissions are reported through the [PermissionCheck] and
     * the startup result is posted to the [ArityDriving.Listener]
     */
    private fun fetchSessionAndInitDrivingEngine(config: ArityConfig) {
        // Stays null on success; otherwise it holds one of the three INIT_ failure constants, the
        // exception one possibly extended with detail.
        var initializationError: String?
        if (sessionStore.fetchSession() == null) {
            initializationError = INIT_INVALID_SESSION
        } else { // Session exists so init the DE
            // Device compatibility is checked only once a session exists, so an incompatible
            // device never reaches initializeDrivingEngine.
            if (DrivingEngineManagerWrapper.isDeviceCompatible(context)) {
                initializationError =
                    initializeDrivingEngine(config, sessionStore).let { startupResult ->
                        val errorMessage = startupResult.failure?.let { e ->
                            e.message ?: Log.getStackTraceString(e)
                        }
                        if (errorMessage != null) {
                            INIT_EXCEPTION_OCCURRED + "\n\t" + errorMessage
                        } else {
                            INIT_SUCCESS
                        }
                    }
            } else {
                initializationError = INIT_INCOMPATIBLE_DEVICE
            }
        }

        try {
            // Missing permissions are reported before the start result, whether startup succeeded
            // or failed.
            checkAndNotifyIfPermissionsMissing()
            if (initializationError != null) {
                listener?.onDrivingEngineStartFailed(initializationError)
            } else {
                notifySuccessfulStart()
            }
        } catch (e: Exception) {
            logger?.logException("Fetch Session And Init Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * @param config - Contains the configuration parameters
     * @param credentialStore - Contains user credentials to start the driving engine with
     *
     * This is the function we will use to initiate the Driving Collection Engine.
     */
    private fun initializeDrivingEngine(
        config: ArityConfig,
        credentialStore: SessionStore
    ): EngineStartupResult {
        try {
            // The session is read again here, so a session removed since the caller's check ends
            // as a FAILURE result rather than a crash.
            val credentials = credentialStore.fetchSession()
                ?: throw Exception("Unable to locate a valid user session to pass to the driving engine")

            // Setup order is context, environment, callbacks and credentials, and only then
            // startEngine, so the engine has everything before it starts.
            drivingEngine.setContext(context)

            drivingEngine.setEnvironment(environment)

            // The config is stored on the general callback before that callback is registered with
            // the engine.
            internalGeneralEventCallback.config = config

            // sets the event listener object
            drivingEngine.setEventListener(internalGeneralEventCallback)

            // sets the summary event listener object
            drivingEngine.setDataExchangeListener(internalSummaryEventCallback)

            drivingEngine.addCredentials(
                credentials.userId,
                credentials.deviceId,
                credentials.orgId,
                credentials.mobileToken
            )

            // A false return is turned into an exception, so both a false result and a thrown
            // error end as a FAILURE holding the exception.
            if (!drivingEngine.startEngine()) {
                throw Exception(
                    "Driving Engine startup failed with a false response"
                )
            }
            return EngineStartupResult.SUCCESS()
        } catch (e: Exception) {
            logger?.logException("Initialize Driving Engine failed", e)
            exceptionManager.notifyExceptionOccurred(e)
            // Failures are logged and reported here, and returned as a value so the caller can
            // build the listener message.
            return EngineStartupResult.FAILURE(e)
        }
    }

    /**
     * If the DRIVING.ENABLED configuration property is false, we must not allow drive engine to be enabled.
     * If the configuration provider is null, default is to allow driving engine.
     */
    private fun isDrivingEnabled(): Boolean {
        // The fallback to true covers both a missing provider and a null result from fetch.
        return configurationProvider?.fetch(Configuration.Driving.ENABLED) ?: true
    }

    private fun notifySuccessfulStart() {
        try {
            // attachAdId's boolean result is not used here. An exception from it or from the
            // listener is reported to ExceptionManager without logging.
            attachAdId()
            listener?.onDrivingEngineStartSuccessful()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    /**
     * failure is null only for SUCCESS; fetchSessionAndInitDrivingEngine reads it to decide
     * between an error message and INIT_SUCCESS.
     */
    sealed class EngineStartupResult(val failure: Exception?) {
        class FAILURE(failure: Exception) : EngineStartupResult(failure = failure)
        class SUCCESS : EngineStartupResult(failure = null)
    }
}

internal fun fetchDrivingModule(
    context: Context? = null,
    sessionStore: SessionStore? = null,
    drivingEngine: DrivingEngine? = null,
    environment: RuntimeEnvironment? = null,
    exceptionManager: ExceptionManager? = null,
    tokenRefreshManager: TokenRefreshManager? = null,
    scope: CoroutineScope? = null,
    logger: ArityLogging? = null,
    configurationProvider: ConfigurationProvider? = null,
    permissionCheck: PermissionCheck? = null,
    deviceSnapshot: DeviceSnapshot? = null,
): Module {
    // Each explicit argument takes the place of a container lookup. Required dependencies use get,
    // which fails when nothing is registered, while optional ones use getOrNull.
    return module {
        // single keeps one instance per Koin container, and bind also exposes it under the
        // ArityDriving type.
        single {
            ArityDrivingImpl(
                context = context ?: androidContext(),
                sessionStore = sessionStore ?: get(),
                drivingEngine = drivingEngine ?: get(),
                environment = environment ?: get(),
                exceptionManager = exceptionManager ?: get(),
                tokenRefreshManager = tokenRefreshManager ?: get(),
                scope = scope ?: get(),
                permissionCheck = permissionCheck ?: get(),
                configurationProvider = configurationProvider ?: getOrNull(),
                // Logging is optional; a failed lookup leaves it unset
                logger = try {
                    logger ?: getOrNull<ArityLogging>()
                } catch (e: Exception) {
                    null
                },
                deviceSnapshot = deviceSnapshot ?: getOrNull(),
            )
        } bind ArityDriving::class
    }
}
