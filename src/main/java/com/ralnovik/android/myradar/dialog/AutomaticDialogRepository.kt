/*
 * After a ten-second wait, this picks at most one automatic dialog and appends it to the dialog
 * repository's queue. A dialog qualifies only if its own shouldShow check passes, it is not
 * already queued and its show count is not exhausted. Each call cancels the previous pending pick.
 */
package com.ralnovik.android.myradar.dialog

import android.content.Context

import com.ralnovik.android.myradar.dialog.model.ShowCountStatus
import com.ralnovik.android.myradar.dialog.model.automatic.AutomaticDialogList
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.logOrThrow

import device.info.AppInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A helper class for choosing an automatic dialog to show.
 *
 */
class AutomaticDialogRepository(
    private val context: Context,
    private val dialogRepository: DialogRepository,
    private val coroutineScope: CoroutineScope,
    private val automaticDialogContainer: AutomaticDialogList,
    private val prefRepository: PrefRepository
) {

    private var queueJob: Job? = null

    fun queueOnboardingDialogs() {
        // Cancelling first lets only the latest call's pick run. For example, two calls 5 s apart
        // enqueue once, 10 s after the second call.
        queueJob?.cancel()
        queueJob = coroutineScope.launch {
            delay(10000L)
            automaticDialogContainer.automatics
                .filter {
                    val dialogModel = it.dialogModel
                    val notQueued = !dialogRepository.containtsDialog(dialogModel)
                    val notExhausted = dialogModel.showState(prefRepository) !is ShowCountStatus.Empty
                    it.shouldShow() && notQueued && notExhausted
                }
                .also {
                    // If two dialogs qualify, only the first in list order is enqueued, and the
                    // whole list is passed to logOrThrow along with the app's debuggable flag.
                    if (it.size > 1) {
                        val message = "More than one automatic dialog attempted to show: $it"
                        logOrThrow(AppInfo.isDebuggable(context), message, RuntimeException(message))
                    }
                }
                .firstOrNull()
                ?.let { dialogRepository.enqueueLast(it.dialogModel) }
        }
    }
}
