/*
 * Factory that creates a new observable open-bottom-sheet flag, initially false, on each call.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object OpenBottomSheetState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
