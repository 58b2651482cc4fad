/*
 * Callback that sets the shared map-type dialog flag to false, so readers of that state recompose.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.MutableState

internal class MapTypeDialogHide(private val mapTypeDialogShowing: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        mapTypeDialogShowing.value = false
    }
}
