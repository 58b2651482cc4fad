/*
 * Forwards the confirm step to the activity's sharing view model.
 */
package com.ralnovik.android.myradar.mars

class MarsSharingConfirmAction(private val activity: MarsActivity) : () -> Unit {
    override fun invoke() {
        activity.accessSharingViewModel().confirmSharing()
    }

}
