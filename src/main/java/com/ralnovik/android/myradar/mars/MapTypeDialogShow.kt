/*
 * Callback that sets the shared map-type dialog flag to true, the counterpart of
 * MapTypeDialogHide.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.MutableState

internal class MapTypeDialogShow(private val mapTypeDialogShowing: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        mapTypeDialogShowing.value = true
    }
}
