/*
 * Renders a video's detail block: a header row with title and published time, the play count
 * followed by an inline play icon, a clickable share icon and the duration, with the description
 * below across the full width. All values arrive as ready-made strings, so the composable only
 * lays them out and passes share taps to onShareClicked. The count text and its icon are tied
 * together through one shared inline-content id.
 */
package com.ralnovik.android.myradar.video.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringRes

@Composable
fun VideoInfoComposable(
    title: String,
    publishedTimestamp: String,
    playCount: String,
    duration: String,
    description: String,
    onShareClicked: () -> Unit,
) {
    // Constants
    val viewCountTextLabel = "Play count"
    // This id must match the key in inlineCountContentForRows, or the Text cannot place the play
    // icon into the reserved slot.
    val inlineContentIdViewCount = "videoDetailsPlayCount"

    // Yields the count followed by an icon slot, for example "1.2K" then the play arrow; the label
    // is the slot's alternate text.
    val playText = buildAnnotatedString {
        append(playCount)
        appendInlineContent(inlineContentIdViewCount, viewCountTextLabel)
    }

    // Sizes in em scale with the font size of the Text style that uses them, so the icon stays 1.5
    // times the title3 text size; TextCenter centres it on the line.
    val inlineCountContentForRows = mapOf(
        inlineContentIdViewCount to InlineTextContent(
            Placeholder(
                width = 1.5.em,
                height = 1.5.em,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            )
        ) {
            // The description is null because the icon is decorative beside the count.
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = null,
                tint = MyRadarTheme.colorScheme.onSurfaceVariant,
            )
        })

    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
        ) {
            // Weight makes the title column take only the width left after the count, share icon
            // and duration are measured, so long titles wrap instead of pushing those items out.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = title,
                    color = MyRadarTheme.colorScheme.onSurfaceVariant,
                    style = MyRadarTheme.textStyles.title3
                )

                Text(
                    text = publishedTimestamp,
                    color = MyRadarTheme.colorScheme.onSurfaceVariant,
                    style = MyRadarTheme.textStyles.subhead2,
                )
            }

            Text(
                text = playText,
                modifier = Modifier.padding(horizontal = 8.dp),
                inlineContent = inlineCountContentForRows,
                color = MyRadarTheme.colorScheme.onSurfaceVariant,
                style = MyRadarTheme.textStyles.title3
            )

            // Padding comes before size and clickable, so the tap area is the 18dp icon itself,
            // not its padding.
            Icon(
                imageVector = ImageVector.vectorResource(id = DrawableRes.shareIcon),
                contentDescription = stringResource(StringRes.shareContentDescription),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(18.dp)
                    .clickable { onShareClicked() },
                tint = MyRadarTheme.colorScheme.onSurfaceVariant,
            )

            // Only start padding, so the duration sits against the Row's own 4dp edge.
            Text(
                text = duration,
                modifier = Modifier
                    .padding(start = 8.dp),
                color = MyRadarTheme.colorScheme.onSurfaceVariant,
                style = MyRadarTheme.textStyles.title3
            )
        }
        // Lies outside the Row, so the description spans the full width below the header.
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
            color = MyRadarTheme.colorScheme.onSurfaceVariant,
            style = MyRadarTheme.textStyles.body
        )
    }
}
