/*
 * Draws one selectable map-type tile: an image in a rounded box with the title below it. The tile
 * keeps no state of its own. The caller passes isSelected in, gets the toggled value back through
 * onSelectedChanged, and must feed the new value back in for the highlight to change.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

@Composable
fun MapTileTypeComposable(
    modifier: Modifier = Modifier,
    @DrawableRes mapTypeDrawableRes: Int,
    title: String,
    isSelected: Boolean,
    onSelectedChanged: (Boolean) -> Unit
) {
    // clickable sits outside the caller's modifier, so any padding the caller adds is also
    // tappable; tapping a selected tile reports false.
    Column(modifier = Modifier
        .clickable { onSelectedChanged(!isSelected) }
        .then(modifier)) {
        // Clipping comes before background so the primary-colour highlight gets rounded corners;
        // the image's 8dp padding shows that highlight as a frame.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(
                    if (isSelected) MyRadarTheme.colorScheme.primary
                    else Color.Transparent
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = mapTypeDrawableRes),
                contentDescription = title,
                modifier = Modifier.padding(8.dp)
            )
        }
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp),
            text = title,
            style = MyRadarTheme.textStyles.body,
            textAlign = TextAlign.Start
        )
    }
}
