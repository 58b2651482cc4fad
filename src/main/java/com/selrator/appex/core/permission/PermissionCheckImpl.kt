/*
 * Checks the app's required Android permissions and records each result in SharedPreferences,
 * keyed by the permission name, so that changes can be logged. getRequiredPermissions builds the
 * list according to the OS SDK level, and checkPermissions walks that list. Each single check
 * compares the current status with the cached one, logs an event when they differ, and then stores
 * the new value. hasRequiredPermissions, missingPermmissions and the async variant all go through
 * this path, so every query also refreshes the cache.
 */
package com.selrator.appex.core.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.selrator.appex.core.wrapper.BuildConfigWrapper
import com.selrator.appex.logging.ArityLogging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PermissionCheckImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val logger: ArityLogging?,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : PermissionCheck {

    /**
     * The cached value is read before it is overwritten. When a permission is seen for the first
     * time there is no key, so cachedGranted is null, nothing is logged and only the store
     * happens.
     */
    private fun checkForPermissionChanges(permission: String, granted: Boolean) {
        val cachedGranted = synchronized(sharedPreferences) {
            if (sharedPreferences.contains(permission)) {
            sharedPreferences.getBoolean(permission, false) }
            else null
        }
        cachedGranted?.also {
            reportPermissionStatusIfChanged(permission, it, granted)
        }
        // apply() updates the in-memory preferences at once, so the next read sees the new value
        // even before it reaches disk.
        synchronized(sharedPreferences) {
            sharedPreferences.edit().putBoolean(permission, granted).apply()
        }
    }

    /**
     * Returns the missing permissions in the order of the required list. An empty result means
     * every required permission is granted.
     */
    private fun checkPermissions(): List<String> {
        val listOfMissingPermissions = mutableListOf<String>()

        val permissionsList = getRequiredPermissions()
        for (permission in permissionsList) {
            val isGranted = isPermissionGranted(context, permission)
            if (!isGranted) listOfMissingPermissions.add(permission)
        }
        return listOfMissingPermissions
    }

    @SuppressLint("InlinedApi")
    private fun createRequiredPermissionsList(): ArrayList<String> {
        val list = arrayListOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET
        )
        // Each extra entry is added only once the SDK level from BuildConfigWrapper reaches it.
        // For example, level 29 adds FOREGROUND_SERVICE and ACCESS_BACKGROUND_LOCATION but not
        // POST_NOTIFICATIONS.
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.P) {
            list.add(Manifest.permission.FOREGROUND_SERVICE)
        }
        if (BuildConfigWrapper.getOSSDKVersion >= ANDROID_10_VERSION) {
            list.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return list
    }

    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        val checkStatus =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        // Every status check also refreshes the cache and may emit a change event, so this is not
        // a pure query.
        checkForPermissionChanges(permission, checkStatus)
        return checkStatus
    }

    private fun reportPermissionStatusIfChanged(permission: String, originalStatus: Boolean, currentStatus: Boolean) {
        // An event is logged only when the status differs, and nothing happens when no logger was
        // supplied.
        logger?.takeIf { originalStatus != currentStatus }?.logEvent(
            eventId = "permission.status.changed",
            eventDescription = "The status of a permission changed",
            details = mutableMapOf<String, String>().apply {
                put("permission_id", permission)
                put("original_granted_status", originalStatus.toString())
                put("new_granted_status", currentStatus.toString())
            }
        )
    }

    override fun hasRequiredPermissions(): Boolean {
        return checkPermissions().isEmpty()
    }

    /**
     * A new list is built on each call, so a caller that mutates the result does not affect later
     * calls.
     */
    override fun getRequiredPermissions(): List<String> {
        return arrayListOf<String>().apply {
            addAll(createRequiredPermissionsList())
        }.toMutableList()
    }

    override fun missingPermmissions(): List<String> {
        return arrayListOf<String>().apply {
            addAll(checkPermissions())
        }
    }

    /**
     * The listener is invoked on the scope's dispatcher, which is Dispatchers.Default by default,
     * not on the caller's thread.
     */
    override fun hasRequiredPermissionsAsync(listener:(Boolean)->Unit) {
        scope.launch {
            val result = hasRequiredPermissions()
            listener(result)
        }
    }

    companion object {
        const val ANDROID_9_VERSION = 28
        const val ANDROID_10_VERSION = 29
        const val ANDROID_13_VERSION = 33
    }
}
