/*
 * Draws a teal, rounded, bordered popup that lists three toolbar actions (routecast, search,
 * location), each as a tappable icon with an optional animated text label. LocationPopup builds
 * the container and fixes each row's icon, label and ToolbarButton, while LocationPopupItem lays
 * out one row and forwards taps. The caller learns which action was chosen only through
 * onBtnClicked. One isTextHelpVisible flag goes unchanged to every row, so all labels show or hide
 * together.
 */
package com.ralnovik.android.myradar.toolbar.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton

import icons.R as IconsR

import strings.R as StringsR

@Composable
fun LocationPopup(
    isTextHelpVisible: Boolean,
    onBtnClicked: (tb: ToolbarButton) -> Unit
) {
    // The 8.dp value serves only as the corner radius; the one shape is given to clip, background
    // and border so all three follow the same outline.
    val width = 8.dp
    val shape = RoundedCornerShape(width)
    val bgColor = MyRadarPalette.teal
    // Clipping to the shape keeps child ripples and content inside the rounded corners instead of
    // spilling past them.
    Surface(
        modifier = Modifier
            .clip(shape),
        shape = shape,
        color = bgColor,
        border = BorderStroke(1.dp, MyRadarTheme.colorScheme.onSurface)
    )
    {
        Column(
            Modifier.padding(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Rows appear top to bottom in this order, and each lambda sends a fixed
            // ToolbarButton, so rows and actions stay paired.
            LocationPopupItem(
                imgVectorRes = IconsR.drawable.routecast,
                iconTint = Color.White,
                itemText = stringResource(id = StringsR.string.routecast),
                isTextHelpVisible = isTextHelpVisible,
                onClick = { onBtnClicked(ToolbarButton.ROUTECAST) }
            )

            LocationPopupItem(
                imgVectorRes = IconsR.drawable.search,
                iconTint = Color.White,
                itemText = stringResource(id = StringsR.string.search),
                isTextHelpVisible = isTextHelpVisible,
                onClick = { onBtnClicked(ToolbarButton.SEARCH) }
            )

            LocationPopupItem(
                imgVectorRes = IconsR.drawable.location,
                iconTint = Color.White,
                itemText = stringResource(id = StringsR.string.location),
                isTextHelpVisible = isTextHelpVisible,
                onClick = { onBtnClicked(ToolbarButton.LOCATION) }
            )
        }
    }
}

@Composable
fun LocationPopupItem(
    @DrawableRes imgVectorRes: Int,
    iconTint: Color,
    itemText: String,
    isTextHelpVisible: Boolean,
    onClick: () -> Unit
) {
    // A tap on the icon is handled by the IconButton, while a tap on the label or padding reaches
    // this Row's clickable; both call the same onClick.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = { onClick() },
            modifier = Modifier
                .size(48.dp)
                .padding(4.dp)
        ) {
            // The label doubles as the content description, so the icon keeps an accessible name
            // even while the text is hidden.
            Icon(
                imageVector = ImageVector.vectorResource(id = imgVectorRes),
                tint = iconTint,
                contentDescription = itemText,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // Inside a Row this animates horizontally, so the row and popup widen when labels show.
        AnimatedVisibility(visible = isTextHelpVisible) {
            Text(
                text = itemText,
                modifier = Modifier.padding(horizontal = 10.dp),
                textAlign = TextAlign.Start,
                style = MyRadarTheme.textStyles.displayText

            )
        }
    }
}
