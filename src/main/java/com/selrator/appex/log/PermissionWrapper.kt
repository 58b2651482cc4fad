/*
 * Wraps runtime permission checks through ContextCompat, so callers get a plain granted-or-not
 * Boolean.
 */
package com.selrator.appex.log

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionWrapper {
    internal fun hasPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    internal fun hasBackgroundLocation(context: Context): Boolean {
        // Background location is a separate permission only from Android 10 (API 29, Q) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        // Below Q there is no separate background permission to check, so this returns true
        // whatever the foreground location grants are.
        return true
    }
}
