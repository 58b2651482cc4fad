/*
 * Builds the body of a map item's info dialog from a MarsItem. It derives a title, an icon
 * resource and the description, then makes an action that opens the item's wiki link. All of
 * these, plus a close action, go to marsItemInfo. The close wrapper is kept in the composer's
 * remembered slot, so the same instance is reused across recompositions until onDismiss changes.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.LocalUriHandler

import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.mars.ui.marsItemInfo

class MarsMapItemInfoContent(
    private val marsItem: MarsItem,
    private val onDismiss: () -> Unit,
    private val dirty: Int
) : (f_2, Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class)
    override fun invoke(dialogScope: f_2, composer: Composer, changed: Int) {
        // Skip recomposition when nothing has changed
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    11699574,
                    changed,
                    -1,
                    "com.ralnovik.android.myradar.mars.MarsActivity.MarsMapItemDialog.<anonymous>.<anonymous> (MarsActivity.kt:367)"
                )
            }

            // Names containing the checked substring are shown as they are. Other names get
            // country and year appended, so name Phoenix, country C and year 2008 give "Phoenix
            // (C, 2008)".
            val title = if (marsItem.name.contains("Elon")) marsItem.name else
            "${marsItem.name} (${marsItem.country}, ${marsItem.year})"
            // Reads the current UriHandler from the composition locals. The wiki action created
            // below holds on to it.
            val uriHandler = composer.consume(LocalUriHandler)
            // Matches exact names only. Any name not listed, including a different spelling or
            // letter case, falls back to the Viking 1 drawable.
            val icon = when (marsItem.name) {
                "Pathfinder" -> R.drawable.mars_sojourner
                "Mars 2" -> R.drawable.mars_mars2
                "Mars 6" -> R.drawable.mars_mars6
                "Spirit" -> R.drawable.mars_spirit
                "Opportunity" -> R.drawable.mars_openrot
                "Phoenix" -> R.drawable.mars_phoenix
                "Viking 1" -> R.drawable.mars_viking1
                "Viking 2" -> R.drawable.mars_viking2
                "Elon Musk's Future Home" -> R.drawable.mars_starman
                else -> R.drawable.mars_viking1
            }
            val explanation = marsItem.description
            val onExploreClick = MarsMapItemOpenWikiAction(uriHandler, marsItem)
            // Reuse the remembered close action until onDismiss changes
            composer.startReplaceableGroup(1157296644)
            // changed() compares onDismiss with the value stored in this slot and records it. It
            // is true on the first composition or when a different callback arrives.
            var dismissChanged = composer.changed(onDismiss)
            var onClose = composer.rememberedValue()
            // rememberedValue is Composer.Empty before anything has been stored. A new close
            // action is therefore created on the first pass as well as after a change.
            if (dismissChanged || onClose == Composer.Empty) {
                onClose = MarsMapItemDialogCloseAction(onDismiss)
                composer.updateRememberedValue(onClose)
            }
            // Closing the group before marsItemInfo runs keeps the remembered slot inside its own
            // replaceable group.
            composer.endReplaceableGroup()
            // onClose is cast because rememberedValue is untyped. This group only ever stores a
            // MarsMapItemDialogCloseAction.
            marsItemInfo(
                title,
                icon,
                explanation,
                onExploreClick,
                onClose as () -> Unit,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
