/*
 * Callback that resets the sharing view model, then hides the sheet in a coroutine and calls
 * onHideBottomSheet once hiding finishes.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MarsSharingDialogShareAction(private val activity: MarsActivity, private val scope: CoroutineScope, private val state: SheetState, private val onHideBottomSheet: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        // Runs synchronously, before the sheet starts hiding.
        activity.accessSharingViewModel().reset()
        scope.launch {
            state.hide()
            onHideBottomSheet()
        }
    }
}
