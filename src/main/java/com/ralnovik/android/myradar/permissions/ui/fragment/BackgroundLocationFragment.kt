/*
 * Shows a rationale screen for background location on API 30 and later and routes the result into
 * continueOrAbort. The companion filters out older releases, the FOREGROUND_ONLY entry point and
 * users who already have background location. onStart rewrites the rationale text with the
 * system's label for the background option and picks a different string for subscribers. onCreate
 * registers the two launchers that onContinueClick chooses between.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.util.hasBackgroundLocation
import com.ralnovik.android.util.isPermissionAllowed
import com.ralnovik.android.util.launchAppSettings
import com.ralnovik.android.util.launchPermission
import com.ralnovik.android.util.registerMultiplePermissionsLauncher
import com.ralnovik.android.util.registerSinglePermissionFromSettings
import logging.Logger

@TargetApi(Build.VERSION_CODES.R)
class BackgroundLocationFragment : Hilt_BackgroundLocationFragment() {

    companion object {
        fun create(
            context: Context,
            entryPoint: PermissionsEntryPoint
        ): BackgroundLocationFragment? =
            if (isEligible(context, entryPoint)) BackgroundLocationFragment() else null

        fun isEligible(context: Context, entryPoint: PermissionsEntryPoint) =
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> false // not applicable
                entryPoint == PermissionsEntryPoint.FOREGROUND_ONLY -> false // not needed
                else -> !context.hasBackgroundLocation // check for background location
            }
    }

    override val imageResId: Int = WidgetDrawableIds.backgroundLocationImage

    override val rationaleResId: Int = StringRes.backgroundLocationTitle

    override val titleResId: Int = StringRes.backgroundLocationDescription

    private val permissionName: String = Manifest.permission.ACCESS_BACKGROUND_LOCATION

    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var permissionSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onStart() {
        super.onStart()
        // The view model is scoped to the hosting activity, so subscription state comes from the
        // activity-level instance rather than one owned by this fragment.
        val billingViewModel: BillingViewModel by activityViewModels()
        // Returns early while the fragment is detached and leaves the rationale text untouched.
        val context: Context = context ?: return
        // backgroundPermissionOptionLabel exists only from API 30, which both the eligibility
        // check and the TargetApi annotation assume. The label fills the placeholder in whichever
        // string is chosen.
        rationaleTextView.text = if (billingViewModel.isSubscribed()) {
            context.getString(
                StringRes.backgroundLocationSubscribedTitle,
                context.packageManager.backgroundPermissionOptionLabel
            )
        } else {
            context.getString(
                StringRes.backgroundLocationTitle,
                context.packageManager.backgroundPermissionOptionLabel
            )
        }
    }

    override fun onContinueClick() {
        // A false result skips the system dialog and opens app settings. The settings launcher
        // then reports back whether the permission was granted there.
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
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both launchers deliver a granted flag straight to continueOrAbort. Registration happens
        // in onCreate so that it comes before the STARTED state.
        permissionResultLauncher = registerMultiplePermissionsLauncher(prefViewModel) { continueOrAbort(it) }
        permissionSettingsLauncher = registerSinglePermissionFromSettings(context, permissionName, ::continueOrAbort)
    }
}
