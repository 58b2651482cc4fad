/*
 * Shows a rationale screen for the activity recognition runtime permission and records the outcome
 * in analytics. The companion decides whether the screen is built at all. After onCreate registers
 * both result launchers, a continue click either asks the system directly or sends the user to app
 * settings. Both paths end in onPermissionResult, which sets the motion_auth user property and
 * passes the boolean on to continueOrAbort.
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
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.util.isPermissionAllowed
import com.ralnovik.android.util.isPermissionGranted
import com.ralnovik.android.util.launchAppSettings
import com.ralnovik.android.util.launchPermission
import com.ralnovik.android.util.registerMultiplePermissionsLauncher
import com.ralnovik.android.util.registerSinglePermissionFromSettings
import logging.Logger
import javax.inject.Inject

class ActivityRecognitionFragment : Hilt_ActivityRecognitionFragment() {

    companion object {
        /**
         * Returns null when isEligible is false, so callers must handle the case where no screen
         * is built.
         */
        fun create(
            context: Context,
            entryPoint: PermissionsEntryPoint
        ): ActivityRecognitionFragment? =
            if (isEligible(context, entryPoint)) ActivityRecognitionFragment() else null

        fun isEligible(context: Context, entryPoint: PermissionsEntryPoint) =
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> false // not applicable
                context.isPermissionGranted(Manifest.permission.ACTIVITY_RECOGNITION) -> false // not needed
                else -> entryPoint == PermissionsEntryPoint.MYDRIVES
            }
    }

    override val imageResId: Int = WidgetDrawableIds.activityRecognitionImage

    override val rationaleResId: Int = StringRes.activityRecognitionTitle

    override val titleResId: Int = StringRes.activityRecognitionDescription

    private val permissionName: String = Manifest.permission.ACTIVITY_RECOGNITION

    @Inject
    lateinit var analytics: Analytics

    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var permissionSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Both launchers share this callback, so the direct request and the settings round trip report
     * the same analytics values.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        val value = if (isGranted) "authorized" else "denied"
        analytics.setUserProperty("motion_auth", value)
        continueOrAbort(isGranted)
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreenView("Arity Motion Permission")
    }

    override fun onContinueClick() {
        // When this is false, no system dialog is shown and the user is sent to the app settings
        // screen instead. The settings launcher then reports whether the permission ended up
        // granted.
        val canAskPermission = isPermissionAllowed(prefViewModel, permissionName)
        Logger.log("canAskPermission: $canAskPermission")
        if (canAskPermission) {
            permissionResultLauncher.launchPermission(permissionName)
        } else {
            permissionSettingsLauncher.launchAppSettings(requireContext())
        }
    }

    override fun onNoThanksClick() {
        skipSequence()
        analytics.setUserProperty("motion_auth", "denied")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launchers are registered in onCreate, which is before the STARTED state that the
        // Activity Result API requires. onContinueClick relies on these lateinit fields already
        // being set.
        permissionResultLauncher = registerMultiplePermissionsLauncher(prefViewModel, ::onPermissionResult)
        permissionSettingsLauncher = registerSinglePermissionFromSettings(context, permissionName, ::onPermissionResult)
    }
}
