/*
 * Requests fine and coarse location together on API 30 and later, and moves the sequence forward
 * only if foreground location is held afterward. create returns null on older releases or when
 * hasForegroundLocation already holds. A continue click asks the system directly when every
 * permission may still be requested, and otherwise opens app settings. Both launchers ignore their
 * own results and call checkGrantedPermissions, which re-queries the current state.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.util.hasForegroundLocation
import com.ralnovik.android.util.isPermissionAllowed
import com.ralnovik.android.util.launchAppSettings
import com.ralnovik.android.util.launchPermissions
import com.ralnovik.android.util.registerMultiplePermissionsFromSettings
import com.ralnovik.android.util.registerSystemPermissionLauncher
import logging.Logger

class ForegroundLocationFragment : PermissionFragment() {

    companion object {
        fun create(context: Context): ForegroundLocationFragment? =
            if (isEligible(context)) ForegroundLocationFragment() else null

        fun isEligible(context: Context) =
            when {
                // Example: API 29 returns false at once. API 30 without foreground location
                // reaches the final branch and returns true.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> false // not applicable
                context.hasForegroundLocation() -> false
                else -> true
            }
    }

    override val imageResId: Int = WidgetDrawableIds.foregroundLocationImage
    override val rationaleResId = StringRes.foregroundLocationTitle
    override val titleResId = StringRes.foregroundLocationDescription

    /**
     * Both entries are requested in a single launch and checked together by onContinueClick.
     */
    private val permissionNames = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var permissionSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onContinueClick() {
        // Every permission is checked before the results are combined
        val canAskPermissions = permissionNames.map {
            isPermissionAllowed(prefViewModel, it)
        }.all { it }
        Logger.log("canAskPermissions: $canAskPermissions")
        // If even one permission may no longer be asked, the user is sent to settings, even when
        // the other could still be requested.
        if (canAskPermissions) {
            permissionResultLauncher.launchPermissions(permissionNames)
        } else {
            permissionSettingsLauncher.launchAppSettings(requireContext())
        }
    }

    override fun onNoThanksClick() {
        skipSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionResultLauncher = registerSystemPermissionLauncher(prefViewModel) { checkGrantedPermissions() }
        permissionSettingsLauncher = registerMultiplePermissionsFromSettings(context, permissionNames) { checkGrantedPermissions() }
    }

    /**
     * Decides from the live permission state rather than the launcher results, so a partial grant
     * still advances whenever hasForegroundLocation reports true.
     */
    private fun checkGrantedPermissions() {
        when {
            !hasForegroundLocation() -> {
                Logger.log("Requested permissions not granted")
                skipSequence()
            }
            else -> {
                advanceSequence()
            }
        }
    }
}
