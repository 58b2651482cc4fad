package com.selrator.appex.logging

import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure

/**
 * Information about the device and the application, including whether the SDK is running
 * and whether the user is in a trip.
 */
interface DeviceSnapshot {
    fun isRunning(): Boolean
    fun isOptedIn(): Boolean
    val osApi: Int?
    val osVersion: String

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    fun getLocale(): String
    val make: String
    val model: String
    val carrier: String
    val drivingEngineVersion: String
    fun getId(): String

    /**
     * @return a string representation of the current network type.
     */
    fun getNetworkType(): String
    val appVersionCode: Long?
    val sdkVersion: String
    val appPackage: String
    val appVersion: String
    /**
     * May be null, so callers must handle a device without session identifiers.
     */
    fun getSession(): DeviceSession?
    fun getApplicationState(): ApplicationState
    fun isEnabled(): Boolean
    fun isInATrip(): Boolean
    fun getLocationPermission(): String
    fun getMotionAndFitnessPermission(): String

    /**
     * Groups the organization, user and device identifiers reported together for a session.
     */
    class DeviceSession(val orgId: String, val userId: String, val deviceId: String)

    enum class ApplicationState {
        FOREGROUND,
        BACKGROUND,
        UNKNOWN
    }
}
