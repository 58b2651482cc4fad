/*
 * Shows a one-time prompt that sends the user to the permissions screen for notification setup. If
 * the notification view model says the prompt was already shown, the dialog dismisses itself at
 * once. Otherwise the permission button records that the prompt was shown. It then opens
 * PermissionsActivity unless location, notifications and battery optimization are all already set,
 * and closes the dialog. Both view models are activity-scoped, so their state is shared with the
 * host activity and its other fragments.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import timber.log.Timber
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.notifications.viewmodel.NotificationViewModel
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import dagger.hilt.android.AndroidEntryPoint
import myradar.R

@AndroidEntryPoint
class NotifOnboardingDialogFragment : Hilt_NotifOnboardingDialogFragment() {

    private val notificationViewModel: NotificationViewModel by activityViewModels()
    private val locationViewModel: LocationViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment is dismissed, but onCreateDialog must still return a Dialog, so the base
        // class's plain dialog is returned.
        if(notificationViewModel.isPromptShown) {
            Timber.d("Not showing notification onboarding due to notifications already enabled")
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }

        val dialogView = View.inflate(context, R.layout.dialog_notif_onboarding, null).apply {
            findViewById<Button>(R.id.notifOnboardingDismiss).setOnClickListener {
                dismiss()
            }
            findViewById<Button>(R.id.notifOnboardingPermission).setOnClickListener {
                // The prompt is marked as shown before any navigation, so it stays marked even if
                // the permissions screen is never completed.
                notificationViewModel.setPromptShown()

                // For example, with location ready, notifications enabled and battery optimization
                // ignored, nothing is launched. If any one of the three is false,
                // PermissionsActivity opens.
                val alreadyHasPermissions = locationViewModel.isReady && notificationViewModel.areNotificationsEnabled

                // Battery optimizations are only checked once the other permissions are already granted
                if (!alreadyHasPermissions || !requireContext().isBatteryOptimizationIgnored()) {
                    PermissionsActivity.start(requireActivity(), PermissionsEntryPoint.NOTIFICATION)
                }

                // The dialog closes in both cases, whether or not PermissionsActivity was started.
                dismiss()
            }
        }

        return AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()

    }

}
