/*
 * Shows a small circular attribution icon that, when tapped, is replaced by a rounded teal panel
 * showing the same attribution string. A single remembered Boolean picks which of the two is
 * drawn. A keyed effect clears that Boolean again after a delay, so the icon comes back without
 * any further user action.
 */
package com.ralnovik.android.myradar.radar.ui.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import kotlinx.coroutines.delay
import com.ralnovik.android.myradarpro.R.string as StringRes

@Composable
fun MapAttribution(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center
) {
    // Remembered so the flag survives recomposition; it is the only state the icon, the panel and
    // the timer share.
    val isTextHelpVisible = remember { mutableStateOf(false) }

    // Hide the help text again five seconds after it was shown
    LaunchedEffect(isTextHelpVisible.value) {
        // The effect restarts whenever the flag changes, which cancels any running delay; when it
        // restarts with false it does nothing.
        if (isTextHelpVisible.value) {
            delay(5_000)
            isTextHelpVisible.value = false
        }
    }

    // Size animation sits ahead of the caller's modifier, so switching between the 20 dp icon and
    // the larger text panel animates rather than jumps.
    val contentModifier = Modifier.animateContentSize().then(modifier)
    Box(
        modifier = contentModifier,
        contentAlignment = contentAlignment
    ) {
        // The panel has no click handler, so only the timer can hide it again.
        if (isTextHelpVisible.value) {
            val shape = RoundedCornerShape(12.dp)

            // The shape is given both to clip and to Surface so the content and the border share
            // the 12 dp rounded outline.
            Surface(
                modifier = Modifier.clip(shape),
                shape = shape,
                color = MyRadarPalette.teal,
                border = BorderStroke(1.dp, MyRadarTheme.colorScheme.outline),
            ) {
                Text(
                    text = stringResource(StringRes.mapAttribution),
                    modifier = Modifier.padding(8.dp),
                )
            }
        } else {
            val painter = painterResource(DrawableRes.attributionIcon)
            val titleText = stringResource(StringRes.mapAttribution)

            val openLicensesScreen = Modifier
                .size(20.dp)
                .border(BorderStroke(1.dp, MyRadarTheme.colorScheme.outline), CircleShape)
                .background(MyRadarPalette.teal, CircleShape)

            // The attribution string doubles as the content description, so screen readers
            // announce the same text the panel shows.
            Image(
                painter = painter,
                contentDescription = titleText,
                modifier = openLicensesScreen.clickable {
                    // Tapping the icon only sets the flag; it does not toggle, because the icon is
                    // not drawn while the text is showing.
                    isTextHelpVisible.value = true
                }
            )
        }
    }
}
