/*
 * Callback that clears the activity's Mars view model, looked up on each call.
 */
package com.ralnovik.android.myradar.mars

internal class MarsClearAction(private val activity: MarsActivity) : Function0<Unit> {
    override fun invoke() {
        activity.accessMarsViewModel().clear()
    }
}
