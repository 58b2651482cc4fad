/*
 * Stateless callback that does nothing, shared as a single object instance.
 */
package com.ralnovik.android.myradar.mars

internal object MarsSharingDialogNoop : Function0<Unit> {
    override fun invoke() {}
}
