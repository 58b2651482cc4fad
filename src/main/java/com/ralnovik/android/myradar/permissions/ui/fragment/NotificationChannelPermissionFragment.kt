/*
 * Decides from the entry point and the current channel state whether this step is needed. If it
 * is, Continue sends the user to the notification settings, and the state is read back when they
 * return. Continue opens the first disabled alert channel's page, or the app-level notification
 * page if no channel is off any longer. In both cases the result handler checks the alert channels
 * again instead of trusting the result code. No Thanks skips the rest of the sequence.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ralnovik.android.myradar.notifications.NotificationChannelUtils
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import logging.Logger

/**
 * Shown when the app's notifications are on but the user turned off one of the alert channels.
 * Continue opens that channel's system settings; the sequence goes on once every alert channel is
 * on again.
 */
class NotificationChannelPermissionFragment : Hilt_NotificationChannelPermissionFragment() {

    companion object {
        fun create(context: Context, entryPoint: PermissionsEntryPoint): NotificationChannelPermissionFragment? =
            if (isRequired(context, entryPoint)) NotificationChannelPermissionFragment() else null

        /**
         * Only the NOTIFICATION entry point can need this step. If the app's notifications are off
         * as a whole, the step is not required, even when a channel is also off.
         */
        fun isRequired(context: Context, entryPoint: PermissionsEntryPoint) =
            entryPoint == PermissionsEntryPoint.NOTIFICATION &&
                NotificationChannelUtils.areNotificationsEnabled(context) &&
                NotificationChannelUtils.firstDisabledAlertChannel(context) != null
    }

    override val imageResId: Int = WidgetDrawableIds.notificationIcon
    override val rationaleResId: Int = StringRes.notificationChannelRationale
    override val titleResId: Int = StringRes.notificationChannelTitle

    private lateinit var channelSettingsLauncher: ActivityResultLauncher<Intent>

    override fun onContinueClick() {
        val context = requireContext()
        // Looked up again at click time because the channel state may have changed since
        // isRequired ran.
        val channelId = NotificationChannelUtils.firstDisabledAlertChannel(context)
        val intent = if (channelId != null) {
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        } else {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        channelSettingsLauncher.launch(intent)
    }

    override fun onNoThanksClick() {
        skipSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // The settings screen's result code is ignored, and the channel state is read back
                // instead.
                val enabled = NotificationChannelUtils.areNotificationsEnabledForChannels(requireContext())
                Logger.log("Alert channels enabled after settings: $enabled")
                continueOrAbort(enabled)
            }
    }
}
