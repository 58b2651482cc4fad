/*
 * Callback that clears the shared open-bottom-sheet flag, so any composable reading that state
 * recomposes.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.MutableState

internal class BottomSheetClose(private val openBottomSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        openBottomSheet.value = false
    }
}
