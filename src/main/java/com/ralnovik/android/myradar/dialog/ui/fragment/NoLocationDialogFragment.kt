/*
 * Shows the location-off alert for whatever IndexedDialogModel is the current dialog. Whether that
 * model is a NoLocationNotificationDialogModel decides both the confirm label (allow location
 * versus turn on location) and the PermissionsEntryPoint that PermissionsActivity is started with.
 * The confirm click starts that activity and then dismisses. The not-now button and an outside
 * dismiss only call onDialogDismissed().
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.IndexedDialogModel
import com.ralnovik.android.myradar.dialog.model.NoLocationNotificationDialogModel
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Tells the user that location is off. The model's index is the message; the location reminder of
 * the notification settings opens the permissions flow for notifications, the others for the
 * foreground location.
 */
@AndroidEntryPoint
class NoLocationDialogFragment : Hilt_NoLocationDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read once per view creation. A current dialog that is not an IndexedDialogModel gives
        // null; the buttons still appear, but the body is empty.
        val model = dialogViewModel.currentDialog as? IndexedDialogModel
        // A null model is not a NoLocationNotificationDialogModel, so it takes the
        // foreground-location branch, e.g. confirm then starts FOREGROUND_ONLY.
        val isNotificationReminder = model is NoLocationNotificationDialogModel

        // The remembered lambdas below capture model and isNotificationReminder from this call; a
        // recreated view reads them again.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    AlertDialog(
                        onDismissRequest = remember(this@NoLocationDialogFragment) { { onDialogDismissed() } },
                        confirmButton = {
                            textButton(
                                onClick = remember(this@NoLocationDialogFragment) {
                                    {
                                        // Started with the activity, not the fragment;
                                        // NOTIFICATION for the notification reminder,
                                        // FOREGROUND_ONLY for every other model.
                                        PermissionsActivity.start(
                                            requireActivity(),
                                            if (isNotificationReminder) PermissionsEntryPoint.NOTIFICATION
                                            else PermissionsEntryPoint.FOREGROUND_ONLY
                                        )
                                        // Without this call the dialog would still be open when
                                        // the user comes back from the permissions screen.
                                        onDialogDismissed()
                                    }
                                },
                                content = if (isNotificationReminder) NoLocationDialogFragmentComposables.allowLocationButtonText
                                else NoLocationDialogFragmentComposables.turnOnLocationButtonText
                            )
                        },
                        dismissButton = {
                            textButton(
                                onClick = remember(this@NoLocationDialogFragment) { { onDialogDismissed() } },
                                content = NoLocationDialogFragmentComposables.notNowButtonText
                            )
                        },
                        text = {
                            model?.let { Text(text = stringResource(it.index), color = MyRadarTheme.colorScheme.primary) }
                        },
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
