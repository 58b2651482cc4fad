/*
 * Bridges an app to the Arity SDK by keeping an opted-in flag and a should-be-running flag in
 * private shared preferences, and deciding from them whether the SDK may run. The arityApp getter
 * fetches the running SDK or starts it. The public calls initialize, shutdown, logOut and optOut
 * update those flags and then hand off to the live ArityApp, logging an event and syncing before
 * it stops. Org, user and device IDs given at opt-in are held only until a successful
 * initialization callback clears them. The preferences sit in a companion object shared by all
 * instances and are set only when the SDK's global state is incubated at construction; until then,
 * flag reads and writes throw ArityNotInitializedException.
 */
package com.selrator.appex.provider

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.core.app.NotificationCompat
import com.selrator.appex.ArityApp
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.AritySDK
import com.selrator.appex.config.ArityDrivingEngineConfig
import com.selrator.appex.core.api.CoreArityProvider
import com.selrator.appex.core.api.driving.ArityDriving
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.extension.flattenToDelimitedString
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.data.DefaultReverseGeocoder
import com.selrator.appex.logging.LoggingProvider
import com.selrator.appex.receiver.InternalKeepAliveReceiver
import java.util.concurrent.TimeUnit

private const val ARITY_PROVIDER_SHARED_PREFERENCES = "arity_provider_shared_preferences"

private const val ARITY_PROVIDER_SHOULD_BE_RUNNING = "arity_provider_should_be_running"
private const val ARITY_PROVIDER_OPTED_IN = "arity_provider_opted_in"
/**
 * Key of an older opt-in setting; optedInPreference counts it as opted in only when it holds a
 * non-null string, then stores the result under ARITY_PROVIDER_OPTED_IN.
 */
private const val ARITY_PROVIDER_LEGACY_OPTED_IN = "316497845621356874"

/**
 * This class fulfills the contract of both the [CoreArityProvider] as well as the [ArityApp.InitializationCallback].
 */
open class ArityProvider(internal val apiKey: String) : CoreArityProvider,
    ArityApp.ShutdownCallback, ArityApp.InitializationCallback, ArityDriving.Listener {

    private companion object {
        /**
         * Shared by every instance and stays null until an init block finds the SDK incubated;
         * each accessor below throws ArityNotInitializedException while it is null.
         */
        private val sharedPreferencesDelegate = Atomic<SharedPreferences?>()
        private var sharedPreferences by sharedPreferencesDelegate

        /**
         * Defaults to false when the flag was never written, but throws rather than returning
         * false when preferences are missing.
         */
        private val enabledPreference: Boolean
            get() = sharedPreferences?.getBoolean(ARITY_PROVIDER_SHOULD_BE_RUNNING, false)
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )

        private val optedInPreference: Boolean
            get() = sharedPreferences?.let {
                // The current key wins. Without it, the legacy key decides, and the answer is
                // written under the current key, so later reads skip the legacy check. Example: no
                // current key and a legacy string present, so true is stored and returned; neither
                // key present, so false is stored.
                if (it.contains(ARITY_PROVIDER_OPTED_IN)) it.getBoolean(
                    ARITY_PROVIDER_OPTED_IN,
                    false
                )
                else // tolerant reader to look for legacy configuration and update configuration to new key
                    (it.contains(ARITY_PROVIDER_LEGACY_OPTED_IN) && it.getString(
                        ARITY_PROVIDER_LEGACY_OPTED_IN,
                        null
                    ) != null).also(::setOptedInPreference)
            } ?: throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )

        /**
         * The safe-call chain yields null only when preferences are null, which triggers the
         * throw; apply() writes in the background.
         */
        private fun setEnabledPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(ARITY_PROVIDER_SHOULD_BE_RUNNING, value)?.apply()
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )
        }

        private fun setOptedInPreference(value: Boolean) {
            sharedPreferences?.edit()?.putBoolean(ARITY_PROVIDER_OPTED_IN, value)?.apply()
                ?: throw ArityNotInitializedException(
                    "Android's Application Context is not available to the Arity SDK."
                )
        }

        private fun startAritySDK(
            orgId: String?,
            userId: String?,
            deviceId: String?,
            provider: ArityProvider,
            callback: ArityApp.InitializationCallback
        ): ArityApp = try {
            // Any exception from SDK setup is rewrapped as ArityNotInitializedException; this
            // provider serves both as the config source and as the initialization callback.
            AritySDK.with(provider).init(orgId, userId, deviceId, callback)
        } catch (e: Exception) {
            throw ArityNotInitializedException("Unable to startAritySDK", e)
        }
    }

    /**
     * Assigned only in init when the SDK's global context exists; reading it otherwise throws,
     * which is why startArity and isInitialized test ::applicationContext.isInitialized.
     */
    final override lateinit var applicationContext: Context

    private val keepAliveReceiverClass: Class<out BroadcastReceiver> =
        InternalKeepAliveReceiver::class.java

    /**
     * Built once, on first read of arityConfig, from the overridable properties below, so subclass
     * overrides of those properties end up in the config.
     */
    private val arityConfigLazy: Lazy<ArityConfig> = lazy {
        ArityConfig.Builder()
            .setHttpCache(httpCache)
            .setDrivingEngineConfig(drivingEngineConfig)
            .setRecordingNotification(tripRecordingNotification)
            .setDetectedNotification(tripDetectedNotification)
            .setKeepAliveInterval(keepAliveInterval)
            .setKeepAliveReceiverClass(keepAliveReceiverClass)
            .setLoggingProvider(loggingProvider)
            .isLogExceptionsInRealtime(logExceptionsInRealtime)
            .build()
    }

    final override val arityConfig: ArityConfig by arityConfigLazy

    /**
     * Anonymous authentication keyed by apiKey; its callbacks forward to this provider's open
     * hooks, and any exception a hook throws is only logged.
     */
    final override val authenticationProvider: AuthenticationProvider = object : AnonymousAuthProvider(
        apiKey
    ) {
        override fun onAuthenticationSucceeded(
            userId: String,
            orgId: String,
            deviceId: String
        ) {
            try {
                this@ArityProvider.onAuthenticationSucceeded(userId, orgId, deviceId)
            } catch (e: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(e))
            }
        }

        override fun onAuthenticationFailed(e: Exception) {
            try {
                this@ArityProvider.onAuthenticationFailed(e)
            } catch (e2: Exception) {
                Log.e("AritySDK", Log.getStackTraceString(e2))
            }
        }
    }

    final override val drivingEngineVersion: String = "4.3.0"
    final override val sdkVersion: String = "2.2.1"

    /**
     * Deferred because it needs applicationContext, which may be unset; the first read then
     * throws.
     */
    private val reverseGeocoderLazy: Lazy<ReverseGeocoder> = lazy {
        DefaultReverseGeocoder().provideContext(applicationContext)
    }

    final override val reverseGeocoder: ReverseGeocoder by reverseGeocoderLazy

    override val runtimeEnvironment: RuntimeEnvironment = RuntimeEnvironment.PRODUCTION

    private val notificationProviderLazy: Lazy<DefaultNotificationProvider> = lazy {
        DefaultNotificationProvider(applicationContext)
    }

    private val notificationProvider: DefaultNotificationProvider by notificationProviderLazy

    /**
     * Built from the overridable builder on first use and marked ongoing, so the user cannot swipe
     * it away.
     */
    private val tripRecordingNotificationLazy: Lazy<Notification> = lazy {
        tripRecordingNotificationBuilder.setOngoing(true).build()
    }

    private val tripRecordingNotification: Notification by tripRecordingNotificationLazy

    private val tripDetectedNotificationLazy: Lazy<Notification> = lazy {
        tripDetectedNotificationBuilder.setOngoing(true).build()
    }

    /**
     * Subclasses may override tripDetectedNotificationBuilder; the lazy tripDetectedNotification
     * is built from whatever that property yields.
     */
    private val tripDetectedNotificationBuilderLazy: Lazy<NotificationCompat.Builder> =
        lazy {
            notificationProvider.createTripDetectedNotificationBuilder()
        }

    override val tripDetectedNotificationBuilder: NotificationCompat.Builder by tripDetectedNotificationBuilderLazy

    private val tripDetectedNotification: Notification by tripDetectedNotificationLazy

    private val tripRecordingNotificationBuilderLazy: Lazy<NotificationCompat.Builder> =
        lazy {
            notificationProvider.createTripRecordingNotificationBuilder()
        }

    override val tripRecordingNotificationBuilder: NotificationCompat.Builder by tripRecordingNotificationBuilderLazy

    override val drivingEngineConfig: DrivingEngineConfig? =
        ArityDrivingEngineConfig.Builder().build()

    override val httpCache: ArityHttpCache = ArityHttpCache(false)

    /**
     * One-hour keep-alive period, passed into the config together with keepAliveReceiverClass.
     */
    override val keepAliveInterval: TimeConverter = TimeConverter(1, TimeUnit.HOURS)

    override val logExceptionsInRealtime = false

    override val loggingProvider: LoggingProvider? = null

    /**
     * Reads through to preferences on each access, so it reflects writes made by any instance.
     */
    private val enabled: Boolean
        get() = enabledPreference

    private val optedIn: Boolean
        get() = optedInPreference

    /**
     * Tell onArityInitializationSuccess which event to log; they are plain fields, so a new
     * instance starts with both false.
     */
    private var isStarting: Boolean = false
    private var isOptingIn: Boolean = false

    /**
     * Passed to startAritySDK if arityApp has to start the SDK; cleared on successful
     * initialization, disable, logOut and optOut.
     */
    private var orgId: String? = null
    private var userId: String? = null
    private var deviceId: String? = null

    /**
     * Null unless opted in and enabled. Otherwise it fetches the running SDK, and if that throws,
     * it starts one with the stored IDs; if starting also fails, it clears the enabled flag and
     * throws. Merely reading this property can therefore start the SDK.
     */
    private val arityApp: ArityApp?
        get() = if (!optedIn || !enabled) null else try {
            AritySDK.arity()
        } catch (e: Exception) {
            try {
                startAritySDK(orgId, userId, deviceId, this, this)
            } catch (e2: Exception) {
                setEnabled(false)
                throw ArityNotInitializedException("Arity SDK Failed to initialize", e2)
            }
        }

    /**
     * When the SDK is not incubated, both the context and the shared preferences stay unset; when
     * it is, each new instance overwrites the shared preferences.
     */
    init {
        with(AritySDK) {
            if (this.global.isIncubated) {
                applicationContext = this.global.context
                sharedPreferences = applicationContext.applicationContext
                    .getSharedPreferences(ARITY_PROVIDER_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            }
        }
    }

    fun getLocale(): String {
        // Empty when not initialized, when arityApp is null or when the SDK gives no locale.
        return if (isInitialized()) arityApp?.fetchCurrentDeviceLocale().orEmpty() else ""
    }

    final override fun isEnabled() = enabled

    final override fun isInitialized(): Boolean {
        // Reading arityApp here can start the SDK; the result is true only when the context is set
        // and an SDK instance came back.
        return arityApp.let {
            try {
                ::applicationContext.isInitialized && it != null
            } catch (ex: Exception) {
                false
            }
        }
    }

    final override fun initialize() {
        // An opted-in user is force-started, which sets enabled again; otherwise optIn records the
        // opt-in and also force-starts.
        if (isOptedIn()) start(
            true
        ) else optIn()
    }

    /**
     * Clears the running flag, both progress flags and the stored IDs, but leaves the opt-in flag;
     * the callback runs last.
     */
    private fun disable(callback: () -> Unit = {}) {
        setEnabled(false)
        isStarting = false
        isOptingIn = false
        clearReconnectInfo()
        callback()
    }

    final override fun dataSaleOptOut() = optOutOfDS()

    private fun optOutOfDS() {
        // Does nothing when arityApp is null; the result arrives on the two open hooks below.
        arityApp?.dataSaleOptOut(object : ArityApp.UpdateListener {
            override fun onFailure(e: Exception) {
                this@ArityProvider.onDataSaleOptOutFailed(e)
            }

            override fun onSuccess() {
                this@ArityProvider.onDataSaleOptOutSuccess()
            }
        })
    }

    /**
     * Open hook, empty by default, like the other empty overrides in this class.
     */
    override fun onDataSaleOptOutSuccess() {
    }

    override fun onDataSaleOptOutFailed(e: Exception) {
    }

    private fun disableAndClear(callback: () -> Unit = {}) {
        // The opt-in flag is cleared before disable, so any later arityApp read returns null.
        setOptedIn(false)
        disable(callback)
    }

    private fun setEnabled(value: Boolean) = setEnabledPreference(value)
    private fun setOptedIn(value: Boolean) = setOptedInPreference(value)

    private fun clearReconnectInfo() {
        orgId = null
        userId = null
        deviceId = null
    }

    /**
     * Any exception, including the not-initialized ones from the preference reads, yields false.
     */
    final override fun isInTrip(): Boolean = try {
        isInitialized() && arityApp?.isInTrip() == true
    } catch (e: Exception) {
        false
    }

    final override fun isOptedIn() = optedIn

    final override fun isRunning(): Boolean = try {
        isInitialized() && arityApp?.isRunning() == true
    } catch (e: Exception) {
        false
    }

    /**
     * Logs the user out: clears the opted-in and enabled state and the reconnect info,
     * then logs out of Arity services once the log has been synced.
     */
    final override fun logOut() {
        // Captured before disableAndClear, because arityApp returns null afterwards. The SDK is
        // logged out only after the event is logged and forceSync completes; with no logger it is
        // logged out at once. With no SDK, completion is reported straight to
        // onArityShutdownCompleted.
        val current = arityApp
        if (current != null) {
            disableAndClear()
            current.getLogger()?.apply {
                logEvent(
                    "appex_core.log_out",
                    "User has elected to log out of Arity services"
                ) {
                    forceSync("logOut called") {
                        current.logOut()
                    }
                }
            } ?: current.logOut()
        } else {
            disableAndClear(this::onArityShutdownCompleted)
        }
    }

    private fun start(force: Boolean = false) {
        try {
            // force writes the enabled flag first so a stopped SDK can restart; without force, a
            // disabled provider gets the "currently shutdown" failure. Exceptions turn into an
            // initialization-failure callback.
            if (force)
                setEnabled(true)
            isStarting = true
            startArity()
        } catch (e: Exception) {
            onArityInitializationFailure(ArityInitializationFailure(cause = e))
        }
    }

    /**
     * When allowed, reading arityApp does the actual start, and start ignores the returned value.
     * When not allowed, both progress flags reset and the reason is reported.
     */
    private fun startArity(): ArityApp? = if (optedIn && enabled) {
        if (::applicationContext.isInitialized)
            arityApp
        else
            throw ArityNotInitializedException(
                "Android's Application Context is not available to the Arity SDK."
            )
    } else {
        isOptingIn = false
        isStarting = false
        notifyInitializationFailed()
        null
    }

    private fun notifyInitializationFailed() {
        // The opt-in check comes first, so a user who is neither opted in nor enabled gets the
        // opt-in message.
        if (!optedIn)
            onArityInitializationFailure(
                ArityInitializationFailure(
                    "User is not opted in.  Please opt in before starting the AritySDK"
                )
            )
        else
            onArityInitializationFailure(
                ArityInitializationFailure(
                    "The AritySDK is currently shutdown.  Please call start with \"force\" = \"true\" to restart the SDK"
                )
            )
    }

    /**
     * Opts in with the org, user and device IDs of the given [user].
     */
    final override fun initialize(user: CoreArityProvider.ArityUser): Unit = optIn(user.orgId, user.userId, user.deviceId)

    private fun optIn(orgId: String?, userId: String?, deviceId: String?) {
        // Stored before opting in so arityApp can hand them to startAritySDK.
        this.orgId = orgId
        this.userId = userId
        this.deviceId = deviceId
        optIn()
    }

    private fun optIn() {
        try {
            isOptingIn = true
            setOptedIn(true)
            start(true)
        } catch (e: Exception) {
            onArityInitializationFailure(ArityInitializationFailure(cause = e))
            runCatching { setOptedIn(false) }
            isOptingIn = false
        }
    }

    /**
     * Stops the Arity SDK, after logging the shutdown and syncing the log when a logger is available.
     */
    final override fun shutdown() {
        // Unlike logOut and optOut this keeps the opt-in flag, so a later initialize restarts
        // without a new opt-in. When there is no SDK, it only disables and reports nothing.
        val current = arityApp
        if (current != null) {
            disable()
            current.getLogger()?.apply {
                logEvent(
                    "appex_core.shutdown",
                    "User has elected to shutdown the Arity SDK"
                ) {
                    forceSync("shutdown called") {
                        current.shutdown()
                    }
                }
            } ?: current.shutdown()
        } else {
            disable()
        }
    }

    /**
     * Opts the user out: clears the opted-in and enabled state and the reconnect info,
     * then opts out of Arity services once the log has been synced.
     */
    final override fun optOut() {
        // Same sequence as logOut, but it ends with the SDK's optOut.
        val current = arityApp
        if (current != null) {
            disableAndClear()
            current.getLogger()?.apply {
                logEvent(
                    "appex_core.opt_out",
                    "User has elected to opt out of Arity services"
                ) {
                    forceSync("optOut called") {
                        current.optOut()
                    }
                }
            } ?: current.optOut()
        } else {
            disableAndClear(this::onArityShutdownCompleted)
        }
    }

    override fun refreshTokens() {
        // Skipped when the SDK may not run; reading arityApp can still start it first.
        arityApp?.refreshTokens()
    }

    override fun onKeepAliveBroadcastReceived(intent: Intent?) {
    }

    override fun onDrivingEngineStartSuccessful() {
    }

    override fun onDrivingEngineStartFailed(errorMsg: String) {
    }

    override fun onDrivingEngineShutdown() {
    }

    open override fun onDrivingEngineMissingPermissions(missingPermissions: List<String>) {
        // Joins the permissions with a comma and a space; for example, A and B give "A, B".
        Log.w(
            "Arity SDK",
            "Arity SDK Started, but could not initialize the Arity Driving Collection Engine due to the following missing permissions: ${missingPermissions.flattenToDelimitedString(", ")}"
        )
    }

    final override fun onDrivingEngineTripStop() {
    }

    override fun onAuthenticationSucceeded(
        userId: String,
        orgId: String,
        deviceId: String
    ) {
    }

    override fun onAuthenticationFailed(e: Exception) {
        // Clearing the opt-in sends the next initialize through optIn again; the enabled flag is
        // left unchanged.
        Log.e("AritySDK", "Authentication Failed: ${Log.getStackTraceString(e)}")
        setOptedIn(false)
        isOptingIn = false
    }

    override fun onTokenRefreshFailed(e: Exception) {
    }

    override fun onTokenRefreshSuccessful() {
    }

    override fun onArityInitializationSuccess(arity: ArityApp,
                                              type: ArityApp.InitializationType
    ) {
        // Opt-in takes precedence. During optIn both flags are set, so only the opt-in event is
        // logged and only isOptingIn is cleared. A NEW type logs the new-user event, and any other
        // type logs the reauthenticated one.
        if (isOptingIn) {
            isOptingIn = false
            if (type == ArityApp.InitializationType.NEW) {
                arity.getLogger()?.logEvent("appex_core.opt_in.new_user", "User Opted into Arity Services")
            } else {
                arity.getLogger()?.logEvent("appex_core.opt_in.reauthenticated", "User Opted into Arity Services after a failed refresh we could not recover from")
            }
        } else if (isStarting) {
            isStarting = false
            arity.getLogger()?.logEvent("appex_core.startup_success", "Arity SDK Started")
        }
        // Stored IDs are dropped once the SDK is up, so a later restart does not reuse them.
        clearReconnectInfo()
    }

    override fun onArityInitializationFailure(e: ArityInitializationFailure) {
    }

    override fun onArityShutdownCompleted() {
    }
}
