/*
 * Renders the content of a single map item's dialog. It draws a bordered dialog and passes a no-op
 * as one callback. Its inner content is MarsMapItemInfoContent, wrapped by composableLambda. When
 * the masked changed flags equal the checked value and the composer reports skipping, the whole
 * group is skipped instead of redrawn.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem
import com.ralnovik.android.myradar.common.ui.DialogBordered

class MarsMapItemDialogContent(
    private val marsItem: MarsItem,
    private val onDismiss: () -> Unit,
    private val dirty: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are guarded by the same check, so they stay paired for this
            // group.
            if (isTraceInProgress()) {
                traceEventStart(
                    132586671,
                    changed,
                    -1,
                    "com.ralnovik.android.myradar.mars.MarsActivity.MarsMapItemDialog.<anonymous> (MarsActivity.kt:364)"
                )
            }

            // The key given to composableLambda below is the same key MarsMapItemInfoContent uses
            // for its trace. The item, the dismiss callback and dirty are passed through
            // unchanged.
            DialogBordered(
                false,
                MarsMapItemDialogNoOp,
                composableLambda(
                    composer,
                    11699574,
                    true,
                    MarsMapItemInfoContent(marsItem, onDismiss, dirty)
                ),
                composer,
                438,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
