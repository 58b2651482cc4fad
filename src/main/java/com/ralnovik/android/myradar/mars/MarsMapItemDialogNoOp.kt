/*
 * A singleton callback whose invocation does nothing. The item dialog hands it to DialogBordered.
 */
package com.ralnovik.android.myradar.mars

object MarsMapItemDialogNoOp : () -> Unit {
    override fun invoke() {}
}
