/*
 * Passes the UI's dialog requests and lifecycle signals to DialogRepository, which holds the
 * dialog queue. The UI collects dialogFlow to learn which dialog to present, then reports
 * onDialogShown and onDialogDismissed so the repository's showing flag matches the screen. Dialogs
 * can be added at the back or the front of the queue, and a dismissal callback can be attached to
 * the DialogModel first.
 */
package com.ralnovik.android.myradar.dialog.viewmodel

import androidx.lifecycle.ViewModel
import com.ralnovik.android.myradar.dialog.AutomaticDialogRepository
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.dialog.model.DialogModel
import logging.Logger

class DialogViewModel(
    val dialogRepository: DialogRepository,
    private val automaticDialogRepository: AutomaticDialogRepository,
) : ViewModel() {
    val dialogFlow = dialogRepository.asFlow()

    val currentDialog get() = dialogRepository.getCurrentDialog()

    fun onDialogDismissed() {
        // currentDialog is read before the showing flag is cleared, so the log names the dialog
        // being dismissed.
        Logger.debug("Dialog now dismissed: ${currentDialog ?: "No dialog dismissed"}")
        dialogRepository.setShowing(false)
    }

    fun onDialogShown() {
        Logger.debug("Dialog now showing: ${currentDialog ?: "No dialog showing"}")
        dialogRepository.setShowing(true)
    }

    fun showDialog(dialog: DialogModel) {
        dialogRepository.enqueueLast(dialog)
    }

    fun showDialogWithCallback(dialog: DialogModel, onDismissed: () -> Unit) {
        // The callback is attached before enqueueing, so any collector that receives the dialog
        // already sees it.
        dialog.onDialogDismissed = onDismissed
        showDialog(dialog)
    }

    /**
     * Same effect as showDialog: appends to the back of the queue.
     */
    fun queueDialog(dialog: DialogModel) {
        dialogRepository.enqueueLast(dialog)
    }

    fun dequeueDialog(dialog: DialogModel) {
        // Places the dialog at the front, ahead of any dialog added with showDialog or
        // queueDialog.
        dialogRepository.enqueueFirst(dialog)
    }

    fun dequeueDialogWithCallback(dialog: DialogModel, onDismissed: () -> Unit) {
        dialog.onDialogDismissed = onDismissed
        dequeueDialog(dialog)
    }

    fun triggerAutomaticDialogs() {
        automaticDialogRepository.queueOnboardingDialogs()
    }
}
