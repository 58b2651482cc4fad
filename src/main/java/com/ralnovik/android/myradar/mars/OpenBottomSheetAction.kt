/*
 * Callback that shows the sheet in a coroutine and sets the shared open flag only after show()
 * finishes.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenBottomSheetAction(private val scope: CoroutineScope, private val state: SheetState, private val openBottomSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            state.show()
            // Not reached if the coroutine is cancelled during show().
            openBottomSheet.value = true
        }
    }
}
