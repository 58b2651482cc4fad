/*
 * Names and types the persisted engine flags on top of PreferenceStore, so callers never handle
 * raw keys: the active and shutdown switches, whether a service is running, per-event-type support
 * results, the locale, the configuration fetch and update times, and the build that stored them.
 */
package com.selrator.coreEngine.datastore

import android.content.Context
import com.selrator.coreEngine.common.PreferenceStore
import java.util.Locale

/**
 * The engine's state that outlives the process: active or shut down, which event types were
 * checked on this device, the build that stored the configuration and when it was fetched.
 */
object DataStore {

    /**
     * The engine stays active unless a fetched configuration turned it off.
     */
    @JvmStatic
    fun isActive(context: Context) = PreferenceStore.getBoolean(context, "isActive", true)

    /**
     * isActive defaults to true; only an explicit false turns the engine off.
     */
    @JvmStatic
    fun setActive(context: Context, active: Boolean) = PreferenceStore.putBoolean(context, "isActive", active)

    /**
     * With no stored locale, the device's current default locale is used.
     */
    @JvmStatic
    fun getLocale(context: Context): String = PreferenceStore.getString(context, "locale", null) ?: Locale.getDefault().toString()

    @JvmStatic
    fun setShutdownState(context: Context, shutdown: Boolean) = PreferenceStore.putBoolean(context, "isShutdown", shutdown)

    /**
     * A fresh install, with nothing stored, reads as shut down.
     */
    @JvmStatic
    fun isShutdown(context: Context) = PreferenceStore.getBoolean(context, "isShutdown", true)

    @JvmStatic
    fun setServiceRunning(context: Context, running: Boolean) = PreferenceStore.putBoolean(context, "isServiceRunning", running)

    @JvmStatic
    fun isServiceRunning(context: Context) = PreferenceStore.getBoolean(context, "isServiceRunning", false)

    @JvmStatic
    fun setEventSupport(context: Context, eventType: Int, supported: Boolean) {
        PreferenceStore.putBoolean(context, "eventType${eventType}Checked", true)
        PreferenceStore.putBoolean(context, "eventType${eventType}Supported", supported)
    }

    /**
     * Reads only the checked flag for type 1, not whether it was supported.
     */
    @JvmStatic
    fun isCollisionSupportChecked(context: Context) = PreferenceStore.getBoolean(context, "eventType1Checked", false)

    @JvmStatic
    fun isPhoneMovementSupportChecked(context: Context) = PreferenceStore.getBoolean(context, "eventType9Checked", false)

    @JvmStatic
    fun isEventType4SupportChecked(context: Context) = PreferenceStore.getBoolean(context, "eventType4Checked", false)

    @JvmStatic
    fun isEventType6SupportChecked(context: Context) = PreferenceStore.getBoolean(context, "eventType6Checked", false)

    /**
     * A fetch counts as done once any positive fetch time has been stored.
     */
    @JvmStatic
    fun isConfigurationFetched(context: Context) = getConfigurationFetchTime(context) > 0L

    @JvmStatic
    fun getConfigurationFetchTime(context: Context) = PreferenceStore.getLong(context, "configurationFetchTime", 0L)

    @JvmStatic
    fun setConfigurationFetchTime(context: Context, time: Long) = PreferenceStore.putLong(context, "configurationFetchTime", time)

    /**
     * This key has no getter here, unlike the fetch time, which isConfigurationRefreshRequired
     * reads.
     */
    @JvmStatic
    fun setConfigurationUpdateTime(context: Context, time: Long) = PreferenceStore.putLong(context, "configurationUpdateTime", time)

    @JvmStatic
    fun getStoredBuildVersion(context: Context): String = PreferenceStore.getString(context, "buildVersion", null).orEmpty()

    @JvmStatic
    fun setStoredBuildVersion(context: Context, version: String) = PreferenceStore.putString(context, "buildVersion", version)
}
