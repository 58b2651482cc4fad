/*
 * Forwards each invocation to the stored onDismiss callback and keeps no other state.
 */
package com.ralnovik.android.myradar.mars

class MarsMapItemsDialogDismiss(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }

}
