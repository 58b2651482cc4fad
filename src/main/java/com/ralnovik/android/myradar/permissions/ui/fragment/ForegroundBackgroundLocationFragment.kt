/*
 * One permission step that asks for fine and coarse location, and for background location on
 * Android 10 and later, in a single request. Continue launches the system request, unless
 * isPermissionAllowed is false for any of those names; in that case it opens the app's settings
 * page instead. Both launchers report to checkGranted, and the sequence continues if either
 * foreground grant is present. No Thanks skips the rest of the sequence.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.util.hasBackgroundLocation
import com.ralnovik.android.util.isPermissionAllowed
import com.ralnovik.android.util.launchAppSettings
import com.ralnovik.android.util.launchPermissions
import com.ralnovik.android.util.registerMultiplePermissionsFromSettings
import com.ralnovik.android.util.registerSystemPermissionLauncher
import logging.Logger

/**
 * Location step for Android 10 and older, where the foreground and background location grants are
 * asked in one system dialog (Android 11 and later use ForegroundLocationFragment and
 * BackgroundLocationFragment, one after the other).
 */
class ForegroundBackgroundLocationFragment : PermissionFragment() {

    companion object {
        /**
         * Returns null when isRequired is false, so callers get no step to show.
         */
        fun create(context: Context): ForegroundBackgroundLocationFragment? =
            if (isRequired(context)) ForegroundBackgroundLocationFragment() else null

        /** Below Android 10 the background grant comes with the foreground one. */
        fun isRequired(context: Context) =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !context.hasBackgroundLocation

        /**
         * Built once when the companion loads. ACCESS_BACKGROUND_LOCATION exists only from API 29,
         * so below that the list holds just the two foreground names.
         */
        private val permissionNames =
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) +
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else emptyList()
    }

    override val imageResId: Int = WidgetDrawableIds.foregroundLocationImage
    override val rationaleResId: Int = StringRes.foregroundLocationTitle
    override val titleResId: Int = StringRes.foregroundLocationDescription

    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var permissionSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onContinueClick() {
        // If even one name can no longer be asked for, the user is sent to settings for all of
        // them.
        val canAskPermissions = permissionNames.all { isPermissionAllowed(prefViewModel, it) }
        Logger.log("canAskPermissions: $canAskPermissions")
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
        // Either answer counts once location is granted at all; the background part may be refused.
        permissionResultLauncher = registerSystemPermissionLauncher(prefViewModel) { granted -> checkGranted(granted) }
        // Registered in onCreate because activity-result launchers have to be registered before
        // the fragment reaches the started state.
        permissionSettingsLauncher = registerMultiplePermissionsFromSettings(context, permissionNames) { granted -> checkGranted(granted) }
    }

    private fun checkGranted(granted: Collection<String>) {
        continueOrAbort(
            Manifest.permission.ACCESS_FINE_LOCATION in granted || Manifest.permission.ACCESS_COARSE_LOCATION in granted
        )
    }
}
