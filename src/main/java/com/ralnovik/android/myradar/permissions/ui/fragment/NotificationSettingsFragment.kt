/*
 * Decides whether the app-wide notification prompt is needed and, on Continue, sends the user
 * either to the runtime permission request or to the system notification settings. create and
 * isRequired gate the screen. onCreate registers two result launchers, and onContinueClick picks
 * one of them. Both routes end in continueOrAbort.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ralnovik.android.myradar.notifications.NotificationChannelUtils
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.util.isPermissionAllowed
import com.ralnovik.android.util.launchPermission
import com.ralnovik.android.util.registerMultiplePermissionsLauncher
import logging.Logger

/**
 * Shown when the app's notifications are off as a whole and the user came from the notification
 * settings. On Android 13 and later Continue asks for the notification permission; otherwise (or
 * once that is no longer askable) it opens the app's notification settings.
 */
class NotificationSettingsFragment : Hilt_NotificationSettingsFragment() {

    companion object {
        /**
         * Returns null when isRequired is false, so the caller can skip this screen. For example,
         * arriving from NOTIFICATION with notifications already enabled gives null.
         */
        fun create(context: Context, entryPoint: PermissionsEntryPoint): NotificationSettingsFragment? =
            if (isRequired(context, entryPoint)) NotificationSettingsFragment() else null

        /**
         * Both conditions must hold, so any other entry point gives false even when notifications
         * are off.
         */
        fun isRequired(context: Context, entryPoint: PermissionsEntryPoint) =
            entryPoint == PermissionsEntryPoint.NOTIFICATION &&
                !NotificationChannelUtils.areNotificationsEnabled(context)
    }

    override val imageResId: Int = WidgetDrawableIds.notificationIcon
    override val rationaleResId: Int = StringRes.notificationSettingsRationale
    override val titleResId: Int = StringRes.notificationSettingsTitle

    private lateinit var permissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var notificationSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onContinueClick() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. The && short-circuits, so
        // isPermissionAllowed is never called on older versions and those always take the settings
        // route.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            isPermissionAllowed(prefViewModel, Manifest.permission.POST_NOTIFICATIONS)
        ) {
            permissionResultLauncher.launchPermission(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Opens this app's page of the system notification settings; the package extra selects
            // which app.
            notificationSettingsLauncher.launch(
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            )
        }
    }

    override fun onNoThanksClick() {
        skipSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both launchers are registered here because result launchers must be registered before
        // the fragment starts. Calling onContinueClick before onCreate would hit an uninitialized
        // lateinit.
        super.onCreate(savedInstanceState)
        permissionResultLauncher = registerMultiplePermissionsLauncher(prefViewModel) { continueOrAbort(it) }
        // What the user changed is read back on return.
        notificationSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // The returned ActivityResult is not used; only the current enabled state decides
                // whether to continue.
                val enabled = NotificationChannelUtils.areNotificationsEnabled(requireContext())
                Logger.log("Notifications enabled after settings: $enabled")
                continueOrAbort(enabled)
            }
    }
}
