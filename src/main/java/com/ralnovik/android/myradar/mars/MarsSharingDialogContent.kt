/*
 * Composable body for the Mars sharing dialog. It renders CapturingDialogContent for the given
 * sharing event and routes that content's callbacks to a MarsSharingDialogEventHandler bound to
 * the activity. It follows the Compose calling convention: it takes the composer and a changed
 * bitmask, and wraps the rendering in trace events only while tracing is active.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.ralnovik.android.myradar.sharing.ui.CapturingDialogContent
import com.ralnovik.android.myradar.sharing.SharingEvent

internal class MarsSharingDialogContent(private val event: SharingEvent, private val activity: MarsActivity) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Recompose unless the inputs are unchanged and the composer can skip this group
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1716990803, changed, -1, "com.ralnovik.android.myradar.mars.MarsActivity.MarsSharingDialog.<anonymous> (MarsActivity.kt:313)")
            }
            // A new handler is built on every recomposition that does not skip.
            CapturingDialogContent(event, MarsSharingDialogEventHandler(activity), composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the dialog content emitted earlier in place.
            composer.skipToGroupEnd()
        }
    }
}
