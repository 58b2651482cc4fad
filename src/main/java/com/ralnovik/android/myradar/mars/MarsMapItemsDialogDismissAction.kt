/*
 * Wraps onDismiss so that each invocation calls it once. It holds no other state.
 */
package com.ralnovik.android.myradar.mars

class MarsMapItemsDialogDismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }

}
