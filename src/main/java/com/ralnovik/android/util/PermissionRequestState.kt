/*
 * Records, per permission, whether it was ever requested; the presence of a preference key counts,
 * not its stored value. The permission set is chosen once by SDK level, R and newer versus older.
 */
package com.ralnovik.android.util

import android.os.Build
import com.ralnovik.android.myradar.prefs.PrefViewModel

object PermissionRequestState {
    val requiredPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            foregroundPermissions
        } else {
            backgroundPermissions
        }

    fun isPermissionRequested(prefViewModel: PrefViewModel, permission: String): Boolean =
        prefViewModel.hasKey("PERMISSION_REQUESTED_$permission")

    fun markPermissionRequested(prefViewModel: PrefViewModel, permission: String) {
        prefViewModel.putBoolean("PERMISSION_REQUESTED_$permission", true)
    }
}
