/*
 * Checks the permissions the engine needs and keeps the location result in a singleton.
 * checkPermissions stores the first missing location permission as a DEMError, or null.
 * hasLocationPermissionError checks lazily through the manager's context on first use. reset
 * clears the stored result, so the next query checks again. Activity recognition is checked live
 * on every call and is never stored.
 */
package com.selrator.coreEngine.driving

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.selrator.coreEngine.beans.DEMError
import com.selrator.coreengine.beans.CoreEngineError

/**
 * Checks the permissions the engine needs (location, background location from Android Q,
 * activity recognition from Android Q) and keeps the location error found at the last check.
 */
object PermissionChecker {
    @Volatile
    private var locationPermissionError: DEMError? = null

    @Volatile
    private var checked = false

    @JvmStatic
    fun checkPermissions(context: Context) {
        // Fine location is tested first, so when both permissions are missing the error names fine
        // location. Before Android Q only fine location counts.
        locationPermissionError = when {
            !granted(context, Manifest.permission.ACCESS_FINE_LOCATION) ->
                DEMError("ErrorObtainingPermission", CoreEngineError.ErrorCode.LOCATION_ACCESS_DENIED, "Location access is denied")
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) ->
                DEMError("ErrorObtainingPermission", CoreEngineError.ErrorCode.LOCATION_ACCESS_DENIED, "Background location access is denied")
            else -> null
        }
        // Set even when no error was found, so later calls without a recheck skip the lookup.
        checked = true
    }

    @JvmStatic
    fun reset() {
        locationPermissionError = null
        checked = false
    }

    /**
     * Whether the last check found a location error; with [recheck], checks again first.
     */
    @JvmStatic
    fun hasLocationPermissionError(recheck: Boolean): Boolean {
        // With no manager context, no check runs and the stored value is returned, which is null
        // after reset.
        if (recheck || !checked) DEMDrivingEngineManager.getContext()?.let { checkPermissions(it) }
        return locationPermissionError != null
    }

    @JvmStatic
    fun getLocationPermissionError(): DEMError? = locationPermissionError

    /**
     * This result is not stored, and it is always false before Android Q.
     */
    @JvmStatic
    fun hasActivityRecognitionPermissionError(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(context, Manifest.permission.ACTIVITY_RECOGNITION)

    /**
     * Always checks again and never relies on the stored result.
     */
    @JvmStatic
    fun hasPermissionError(): Boolean = hasLocationPermissionError(true)

    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
