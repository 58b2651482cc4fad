package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/** The close (X) button of a banner or card, tinted with the content color. */
@Composable
fun closeButton(onClick: () -> Unit, color: Color, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(Icons.Filled.Close, contentDescription = null, tint = color)
    }
}

/** The close button in a dialog's corner: the close (X) button in a thin round border. */
@Composable
fun CloseButtonBordered(onClick: () -> Unit, modifier: Modifier = Modifier) {
    closeButton(
        onClick = onClick,
        color = MyRadarTheme.colorScheme.onSurface,
        modifier = modifier
            .padding(4.dp)
            .border(1.dp, MyRadarTheme.colorScheme.outline, CircleShape)
    )
}
