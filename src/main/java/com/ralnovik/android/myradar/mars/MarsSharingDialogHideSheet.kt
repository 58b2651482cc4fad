/*
 * Callback that hides the sheet in a coroutine and then tells the caller the sheet is hidden.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MarsSharingDialogHideSheet(private val scope: CoroutineScope, private val state: SheetState, private val onHideBottomSheet: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            state.hide()
            // Runs only after hide() completes. If the coroutine is cancelled first, it does not
            // run.
            onHideBottomSheet()
        }
    }
}
