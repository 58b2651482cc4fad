/*
 * Draws one selectable option row as a clickable, transparent, rounded Surface holding an image
 * and two lines of text. The caller owns the selection state. This composable only reports the
 * toggled value and shows the outline again when the caller passes a new selected value.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * One map type of the map-type dialog: its picture, title and subtitle, outlined while selected.
 * A tap reports the opposite of the current selection.
 */
@Composable
fun MapTypeComposable(
    modifier: Modifier = Modifier,
    @DrawableRes leftDrawableResource: Int,
    title: String,
    subtitle: String,
    selected: Boolean,
    onSelectedChanged: (Boolean) -> Unit
) {
    // Because the tap passes !selected, tapping an already selected item reports false; whether
    // that deselects it is up to the caller.
    Surface(
        onClick = { onSelectedChanged(!selected) },
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = Color.Transparent,
        border = if (selected) BorderStroke(2.dp, MyRadarTheme.colorScheme.primary) else null
    ) {
        // The 56 dp picture and the text column sit on one row, centred vertically, with 8 dp of
        // padding inside the outline.
        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(leftDrawableResource), contentDescription = title, modifier = Modifier.size(56.dp))
            // The 12 dp start padding separates the text from the picture; the title and subtitle
            // stack in the theme's title3 and caption1 styles.
            Column(Modifier.padding(start = 12.dp)) {
                Text(title, style = MyRadarTheme.textStyles.title3)
                Text(subtitle, style = MyRadarTheme.textStyles.caption1)
            }
        }
    }
}
