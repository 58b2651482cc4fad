/*
 * When a notification dialog is dismissed, this fragment sends the weather notification held by
 * the current notification dialog model back through the activity-scoped view model, and then lets
 * the base class finish the dismissal.
 */
package com.ralnovik.android.myradar.notifications.ui.fragment

import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.notifications.viewmodel.NotificationViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.kind.NotificationDialogModel

@AndroidEntryPoint
open class NotificationDialogFragment : Hilt_NotificationDialogFragment() {

    /**
     * This view model is scoped to the host activity, so the fragment shares one instance with the
     * activity and its other fragments.
     */
    private val viewModel by activityViewModels<NotificationViewModel>()

    /**
     * This is null when no dialog is current or when the current dialog is not a
     * NotificationDialogModel.
     */
    val currentNotification: MyRadarNotification.WeatherNotification?
        get() = (dialogViewModel.currentDialog as? NotificationDialogModel)?.notification

    override fun onDialogDismissed() {
        currentNotification?.let {
            viewModel.postNotification(it)
        }
        super.onDialogDismissed()
    }
}
