/*
 * Renders a right-aligned list of colored entries, one per HoverUiItem, that fades away after a
 * pause. HoverItemDisplay keys each row by hoverTag and passes color, title and groupTitle into
 * HoverItem, which draws a swatch beside up to two text lines on a near-opaque surface. One
 * Animatable alpha applies to the whole list, and the effect keyed on the list restarts it for
 * each new list.
 */
package com.ralnovik.android.myradar.details.hover

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import kotlinx.coroutines.delay

@Composable
fun HoverItemDisplay(
    hoverList: List<HoverUiItem>,
) {
    // Remembered so the alpha value survives recomposition; it starts at 1f, so the first frame is
    // visible before the effect runs.
    val contentAlpha = remember { Animatable(1f) }

    LazyColumn(
        modifier = Modifier.alpha(contentAlpha.value),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Keys must be unique within the list, so two items with the same hoverTag make LazyColumn
        // throw.
        items(
            items = hoverList,
            key = { it.hoverTag },
        ) { item ->
            Row(
                modifier = Modifier.fillParentMaxWidth(),
            ) {
                HoverItem(
                    color = item.color,
                    dataLabel = item.title,
                    type = item.groupTitle,
                )
            }
        }
    }

    // Show the list fully whenever it changes, then fade it out after five seconds
    LaunchedEffect(hoverList) {
        // A new hoverList cancels the running effect, so the five-second wait starts over, and
        // snapTo stops any fade already under way.
        contentAlpha.snapTo(1f)
        delay(5_000L)
        // From a change to full transparency takes 5000 + 1000 = 6000 ms; the rows stay laid out
        // at alpha 0.
        contentAlpha.animateTo(0f, animationSpec = tween(durationMillis = 1000))
    }
}

@Composable
fun HoverItem(color: Color, dataLabel: String, type: String) {
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = MyRadarTheme.colorScheme.background.copy(alpha = 0.95f)
    ) {
        // Padding stacks: 4dp on every side, plus 8dp more at the end, so the end inset totals
        // 12dp.
        Row(
            modifier = Modifier.padding(4.dp).padding(end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding comes before size, so the swatch takes 8 + 12 + 8 = 28dp, but its background
            // fills only the inner 12dp.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(8.dp)
                    .size(12.dp)
                    .background(color, RoundedCornerShape(2.dp))
            )
            Column {
                // Blank strings are skipped, so an item with a blank title and group title shows
                // only the swatch.
                if (dataLabel.isNotBlank()) {
                    Text(
                        modifier = Modifier.align(alignment = Alignment.Start),
                        style = MyRadarTheme.textStyles.headline,
                        text = dataLabel,
                        color = MyRadarTheme.colorScheme.primary,
                    )
                }
                if (type.isNotBlank()) {
                    Text(
                        modifier = Modifier.align(alignment = Alignment.Start),
                        style = MyRadarTheme.textStyles.caption1,
                        text = type,
                        color = MyRadarTheme.colorScheme.secondary,
                    )
                }
            }
        }
    }
}
