package com.ralnovik.android.myradar.dialog

import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.ShowCountStatus
import com.ralnovik.android.myradar.prefs.PrefRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * A helper class for managing dialogs
 *
 */
class DialogRepository(
    private val prefRepository: PrefRepository,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The current dialog being shown
     */
    private var currentDialog: DialogModel? = null

    private val queue = ArrayDeque<DialogModel>()

    /**
     * With no replay or buffer, emit suspends until current collectors take the value. If there
     * are no collectors, the value is not kept.
     */
    private val dialogFlow = MutableSharedFlow<DialogModel>()

    var isShowing: Boolean = false
        private set

    fun enqueueLast(dialog: DialogModel) = enqueueDialog(dialog, addFirst = false)

    fun enqueueFirst(dialog: DialogModel) = enqueueDialog(dialog, addFirst = true)

    private fun enqueueDialog(dialog: DialogModel, addFirst: Boolean) {
        Timber.d("Queuing dialog: $dialog, $addFirst")
        // The limit is checked only at enqueue time. Dialogs already in the queue are not
        // rechecked when dequeued.
        if (dialog.showState(prefRepository) is ShowCountStatus.Empty) {
            // The dialog state has reached it's display limit so do not add to the queue.
            Timber.d("Not showing dialog again: $dialog")
            return
        }
        // Duplicates are not rejected here. AutomaticDialogRepository checks containtsDialog
        // before enqueueing.
        if (addFirst) {
            queue.addFirst(dialog)
        } else {
            queue.add(dialog)
        }
    }

    /**
     * This resets the stored show count. Recording a display happens in setShowing(true).
     */
    fun markAsShown(dialog: DialogModel) {
        dialog.resetShowCount(prefRepository)
    }

    fun getCurrentDialog(): DialogModel? = currentDialog

    fun containtsDialog(dialog: DialogModel) = queue.contains(dialog)

    fun asFlow() = dialogFlow.asSharedFlow()

    /**
     * Mark the [isShowing] property so that the repository knows not to queue up the next dialog
     */
    fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
        if (isShowing) {
            Timber.d("Started showing dialog: $currentDialog")
            // The show is recorded when the UI reports it started, not when the dialog is emitted.
            currentDialog?.recordShown(prefRepository)
        } else {
            // On dismissal, onDismissed runs before currentDialog is cleared, so the callback
            // still belongs to the closing dialog.
            Timber.d("Stopped showing dialog: $currentDialog")
            // Notify the dismissed dialog
            currentDialog?.onDialogDismissed?.invoke()

            // Nullify current dialog
            currentDialog = null
        }
    }

    fun setCurrentDialog(dialogModel: DialogModel?) {
        currentDialog = dialogModel
    }

    init {
        // This coroutine is launched on repository init. It runs for as long as the
        // coroutine scope is active.
        coroutineScope.launch {
            // This only ends when the scope is cancelled, because delay is the cancellation point.
            while (true) {
                // Poll the queue every 1 second to see if there are any dialogs to show
                delay(1000)

                // Only isShowing gates dequeuing. Emitting does not set it; setShowing does.
                if (!isShowing) {
                    queue
                        .removeFirstOrNull()
                        ?.also { dialog ->
                            Timber.d("Emitting dialog: $dialog")
                            // Set before emitting so that setShowing(true), called from the
                            // collector, sees this dialog as current.
                            setCurrentDialog(dialog)
                            // Polling pauses while emit is suspended.
                            dialogFlow.emit(dialog)
                        }
                }
            }
        }
    }
}
