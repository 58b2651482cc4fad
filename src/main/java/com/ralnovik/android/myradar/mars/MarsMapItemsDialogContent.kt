/*
 * Renders the list of selectable map items. It passes MapItemSelectView four things: the grouped
 * items, the activity's ad request parameters, a selection action and a remembered dismiss action.
 * Selecting an entry forwards it to the activity's Mars view model. The dismiss wrapper is reused
 * across recompositions until onDismiss changes. When the masked changed flags equal the checked
 * value and the composer reports skipping, the body is skipped.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.dialog.ui.MapItemSelectView

class MarsMapItemsDialogContent(
    private val items: Map<String, List<TectonicMapItem>>,
    private val activity: MarsActivity,
    private val onDismiss: () -> Unit,
    private val dirty: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -
                        1587444498,
                    changed,
                    -1,
                    "com.ralnovik.android.myradar.mars.MarsActivity.MarsMapItemsDialog.<anonymous> (MarsActivity.kt:350)"
                )
            }

            val itemsMap = items
            // Ad parameters are fetched from the activity's ad module on every pass that runs the
            // body.
            val adParams = activity.adModule.adRequestParams()
            // A new selection action is created on each pass, unlike the close action below, which
            // is remembered.
            val onSectionClick = MarsMapItemsSelectAction(activity)
            // Reuse the remembered dismiss action until onDismiss changes
            composer.startReplaceableGroup(1157296644)
            // True on the first composition or whenever a different onDismiss arrives, which
            // forces a new wrapper to be stored.
            val dismissChanged = composer.changed(onDismiss)
            var onClose = composer.rememberedValue()
            if (dismissChanged || onClose == Composer.Empty) {
                onClose = MarsMapItemsDialogDismissAction(onDismiss)
                composer.updateRememberedValue(onClose)
            }
            composer.endReplaceableGroup()
            // onClose is cast here because rememberedValue is untyped. The group above only stores
            // a MarsMapItemsDialogDismissAction.
            MapItemSelectView(
                itemsMap,
                adParams,
                onSectionClick,
                onClose as () -> Unit,
                composer,
                72,
                0
            )
            // Ends the trace started above, under the same condition.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
