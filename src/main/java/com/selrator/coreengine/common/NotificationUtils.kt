/*
 * Gathers stateless helpers that the engine calls with a Context: sensor, battery, storage,
 * network and location checks, app and package facts, and path smoothing. Several results are kept
 * in PreferenceStore or DataStore, such as the device identifier, low-storage flag and event
 * support, so later code can read them without probing again. Logging goes two ways: Logger for
 * the app log, and writeLog for a text file in the app's files folder, which is written only while
 * the configuration in force has logging turned on.
 */
package com.selrator.coreEngine.common

import android.app.ActivityManager
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat
import com.google.android.gms.common.GoogleApiAvailability
import com.selrator.coreEngine.config.SdkConfig
import com.selrator.coreEngine.configuration.ConfigurationManager
import com.selrator.coreEngine.datastore.DataStore
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreengine.beans.CoreEngineLocation
import java.io.File
import java.util.UUID

/**
 * The driving engine's device and notification helpers: what the device supports, the state of
 * battery, storage, location and notifications, and the engine's activity log.
 */
object NotificationUtils {
    private const val TAG = "NU"
    private const val LOG_FILE_NAME = "DrivingEngineLog.txt"
    /**
     * 50 × 1024 × 1024 = 52,428,800 free bytes; anything below this counts as low storage.
     */
    private const val MIN_FREE_STORAGE_BYTES = 50L * 1024 * 1024
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day between configuration fetches.
     */
    private const val CONFIGURATION_REFRESH_MS = 24 * 60 * 60 * 1000L

    @JvmStatic
    fun getActionPrefix(): String = "com.selrator.coreEngine"

    @JvmStatic
    fun getSdkVersion(): String = SdkConfig.SDK_VERSION

    /**
     * Returns the same constant as getSdkVersion, so the two always agree.
     */
    @JvmStatic
    fun getBuildVersion(): String = SdkConfig.SDK_VERSION

    @JvmStatic
    fun show(notification: Notification, context: Context) {
        // Only logs the notification's title, text and package at info level; nothing is posted to
        // the notification manager here.
        Logger.log(true, TAG, "show", describe(notification, context))
    }

    @JvmStatic
    fun describe(notification: Notification, context: Context): String {
        // A notification without extras gives the text "null" for title and text rather than
        // failing.
        val extras = notification.extras
        return "${extras?.getCharSequence(NotificationCompat.EXTRA_TITLE)} | " +
            "${extras?.getCharSequence(NotificationCompat.EXTRA_TEXT)} | ${context.packageName}"
    }

    @JvmStatic
    fun getAppName(context: Context): String? =
        context.applicationInfo.loadLabel(context.packageManager)?.toString()

    /**
     * Appends a line to the engine's activity log (in the app's files), when the configuration
     * asks for the log.
     */
    @JvmStatic
    fun writeLog(message: String, context: Context?) {
        // Checks the context before reading the configuration, so a null context returns at once.
        if (context == null || !ConfigurationManager.getConfiguration().isLoggingEnabled) return
        try {
            // No line break is added here, so callers that want separate lines append their own,
            // as showMessage does.
            File(context.filesDir, LOG_FILE_NAME).appendText("${System.currentTimeMillis()}: $message")
        } catch (e: Exception) {
            // A failed write is logged and swallowed; logging never interrupts the caller.
            Logger.log(true, TAG, "writeLog", "Exception: ${e.message}")
        }
    }

    @JvmStatic
    fun appendLog(message: String, context: Context?) = writeLog(message, context)

    @JvmStatic
    fun logConfigurationMessage(message: String) {
        Logger.log(true, TAG, "configuration", message)
    }

    /**
     * Event types 1 (collision) and 6 need an accelerometer and a gyroscope; the others (4, 9:
     * phone movement) an accelerometer. With [store] the answer is kept and the type marked checked.
     */
    @JvmStatic
    fun isEventSupported(context: Context, eventType: Int, store: Boolean): Boolean {
        // Without a SensorManager both checks come out false, so every event type reads as
        // unsupported.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
        val gyroscope = sensorManager?.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
        val supported = when (eventType) {
            1, 6 -> accelerometer && gyroscope
            else -> accelerometer
        }
        // Storing records both the answer and the fact that the type was checked, under keys built
        // from the type number.
        if (store) DataStore.setEventSupport(context, eventType, supported)
        return supported
    }

    /**
     * The engine needs location and an accelerometer. With [report], an incompatible device is
     * reported as an error.
     */
    @JvmStatic
    fun checkDeviceCompatibility(context: Context, report: Boolean): Boolean {
        val packageManager = context.packageManager
        // Both features must be present; a device with location but no accelerometer is
        // incompatible.
        val compatible = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION) &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)
        if (!compatible && report) {
            // Only reported when asked, so a silent check can run before the host has set a
            // listener.
            ErrorReporter.getInstance().report(
                com.selrator.coreEngine.beans.DEMError("ErrorDeviceCompatibility", 99990, "Device is not compatible")
            )
        }
        return compatible
    }

    /**
     * Smooths a trail: each point is pulled towards the previous smoothed point by
     * (1 - [resamplingFactor]).
     */
    @JvmStatic
    fun smoothPath(path: List<CoreEngineLocation>, resamplingFactor: Float): List<CoreEngineLocation> {
        // The first point is kept as is, and each later point blends with the previously smoothed
        // point rather than the raw one. With factor 0.5 and latitudes 0, 1, 2, the results are 0,
        // 0.5 and 1.25. An empty path gives an empty list, and fields other than latitude and
        // longitude are copied unchanged.
        val smoothed = ArrayList<CoreEngineLocation>(path.size)
        for (point in path) {
            val previous = smoothed.lastOrNull()
            smoothed.add(
                if (previous == null) point else point.copy(
                    latitude = resamplingFactor * point.latitude + (1 - resamplingFactor) * previous.latitude,
                    longitude = resamplingFactor * point.longitude + (1 - resamplingFactor) * previous.longitude
                )
            )
        }
        return smoothed
    }

    @JvmStatic
    fun getGooglePlayServicesStatus(context: Context): Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

    @JvmStatic
    fun areNotificationsDisabled(context: Context): Boolean =
        !NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Gives the device its engine identifier on first start.
     */
    @JvmStatic
    fun initialize(context: Context) {
        // Called only for its side effect: the first call creates and stores the identifier.
        getDeviceIdentifier(context)
    }

    @JvmStatic
    fun updateStorageStatus(context: Context) {
        // Stores the result under "lowStorage" so other code can read it later without measuring
        // storage again.
        PreferenceStore.putBoolean(context, "lowStorage", hasInadequateSpaceInExtStorage())
    }

    @JvmStatic
    fun hasInadequateSpaceInExtStorage(): Boolean = try {
        // Measures the data directory, not removable storage. If StatFs throws, the answer is
        // false, so storage counts as adequate.
        StatFs(Environment.getDataDirectory().path).availableBytes < MIN_FREE_STORAGE_BYTES
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun getDeviceIdentifier(context: Context): String =
        PreferenceStore.getString(context, "deviceIdentifier", null)
            ?: UUID.randomUUID().toString().also { PreferenceStore.putString(context, "deviceIdentifier", it) }

    /**
     * 3 (high accuracy) when location is on, 0 when it is off.
     */
    @JvmStatic
    fun getLocationMode(context: Context): Int {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Either the GPS or the network provider is enough; a missing LocationManager gives 0.
        return if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
        ) 3 else 0
    }

    /**
     * The battery must be at least the configured level: one level while charging, another
     * while unplugged.
     */
    @JvmStatic
    fun isBatteryLevelSufficient(context: Context): Boolean {
        // ACTION_BATTERY_CHANGED is sticky, so a null receiver returns its last intent without
        // registering anything. With no intent, or an unreadable level, the battery counts as
        // sufficient.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: return true
        val level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
        if (level < 0 || scale <= 0) return true
        // The level is turned into a percentage of the scale. For example, level 30 on scale 200
        // is 15%, which meets an unplugged minimum of 15 but fails a minimum of 16.
        val percent = level * 100 / scale
        // Any nonzero plugged value (AC, USB or wireless) counts as charging.
        val charging = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0
        val configuration = ConfigurationManager.getConfiguration()
        return percent >= if (charging) configuration.minBatteryLevelWhileCharging else configuration.minBatteryLevelWhileUnPlugged
    }

    /**
     * A line of the engine's own progress ("HB created"...), kept in the activity log.
     */
    @JvmStatic
    fun showMessage(message: String, context: Context?) {
        Logger.log(TAG, "showMessage", message)
        // The newline is added here because writeLog writes the text as given.
        writeLog(message + "\n", context)
    }

    @JvmStatic
    fun isBackgroundRestricted(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isBackgroundRestricted == true

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // "Available" means the active network has internet capability; without an active network
        // the answer is false.
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivity.getNetworkCapabilities(connectivity.activeNetwork)
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /**
     * -1 when the package can't be read.
     */
    @JvmStatic
    fun getAppVersionCode(context: Context): Long = try {
        // Uses the compat helper so the full long version code is read on every API level.
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }

    @JvmStatic
    fun getAppVersion(context: Context): String = try {
        // A package without a version name gives an empty string.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getMinSdkVersion(context: Context): Int = context.applicationInfo.minSdkVersion

    /**
     * The memory the app may use, in megabytes.
     */
    @JvmStatic
    fun getAppMemoryMb(context: Context): Long =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.memoryClass?.toLong() ?: -1L

    /**
     * The push token the host handed to the engine (the "deviceToken" setting), empty without one.
     */
    @JvmStatic
    fun getDeviceToken(): String =
        DEMDrivingEngineManager.getContext()?.let { PreferenceStore.getString(it, "deviceToken", null) }.orEmpty()

    @JvmStatic
    fun deleteFile(file: File) {
        if (file.exists() && !file.delete()) throw java.io.IOException("Cannot delete $file")
    }

    @JvmStatic
    fun isConfigurationRefreshRequired(context: Context): Boolean =
        System.currentTimeMillis() - DataStore.getConfigurationFetchTime(context) > CONFIGURATION_REFRESH_MS
}
