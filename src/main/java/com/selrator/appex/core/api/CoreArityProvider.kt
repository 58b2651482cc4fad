/*
 * Declares what an SDK provider must supply: configuration and version values, lifecycle calls to
 * initialize, refresh tokens, log out and shut down, opt-out settings, and state queries such as
 * whether a trip is in progress. It also declares callbacks named for the results of
 * authentication, token refresh and data-sale opt-out. The app context, an HTTP cache, a reverse
 * geocoder and two trip notification builders come from the implementation as well.
 */
package com.selrator.appex.core.api

import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.geocode.ReverseGeocoder
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.AuthenticationProvider
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.logging.LoggingProvider

import kotlinx.serialization.Serializable

interface CoreArityProvider {

    @Serializable
    open class ArityUser(
        val userId: String, val deviceId: String, val orgId: String,
    ) {
        /**
         * Both tokens start null and can be set after construction, so a user can be built from
         * ids alone, and the null defaults make them optional when decoding.
         */
        var mobileToken: String? = null
        var refreshToken: String? = null
    }

    // System
    val sdkVersion: String

    // Config
    val arityConfig: ArityConfig

    val drivingEngineConfig: DrivingEngineConfig?

    val logExceptionsInRealtime: Boolean
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun refreshTokens()
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun logOut()
    fun initialize(user: ArityUser)
    fun initialize()
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun shutdown()

    // Settings
    fun isOptedIn(): Boolean
    fun optOut()
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun dataSaleOptOut()
    val httpCache : ArityHttpCache

    val authenticationProvider: AuthenticationProvider
    val runtimeEnvironment: RuntimeEnvironment
    val applicationContext: Context
    fun onAuthenticationFailed(exception: Exception)
    fun onKeepAliveBroadcastReceived(intent : Intent?)
    fun isInTrip(): Boolean
    fun isEnabled(): Boolean
    fun isRunning(): Boolean

    val keepAliveInterval: TimeConverter
    fun onAuthenticationSucceeded(userId: String, orgId: String, deviceId: String)
    val drivingEngineVersion: String
    fun onTokenRefreshSuccessful()
    fun onTokenRefreshFailed(exception: Exception)
    fun onDataSaleOptOutSuccess()
    fun onDataSaleOptOutFailed(exception: Exception)
    fun isInitialized(): Boolean

    val reverseGeocoder : ReverseGeocoder

    // Notification
    val tripDetectedNotificationBuilder: NotificationCompat.Builder
    val tripRecordingNotificationBuilder: NotificationCompat.Builder

    // Logging
    val loggingProvider: LoggingProvider?
}
