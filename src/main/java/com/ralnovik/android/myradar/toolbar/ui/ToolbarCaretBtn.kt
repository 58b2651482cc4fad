/*
 * Draws a toolbar icon button that can show a triangular caret when selected. Both children sit in
 * one Box aligned to the top centre, and the caret is declared after the IconButton, so it draws
 * over the button's top middle. When the button is disabled, clicks are blocked and the tint is
 * faded.
 */
package com.ralnovik.android.myradar.toolbar.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

// Downward-pointing triangle spanning the full width and height of its bounds
val caretShape = GenericShape { size, _ ->
    val w = size.width
    val h = size.height
    // The path runs from the top-left corner to the bottom centre tip, then to the top-right
    // corner, and back to close the triangle.
    moveTo(0F, 0F)
    lineTo(w / 2, h)
    lineTo(w, 0F)
    lineTo(0F, 0F)
}

@Composable
fun ToolbarCaretBtn(
    modifier: Modifier = Modifier,
    iconRes: Int,
    color: Color,
    isEnabled: Boolean,
    isSelected: Boolean,
    caretColor: Color? = null,
    onIconClicked: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter
    ) {
        IconButton(
            modifier = Modifier.padding(1.5.dp),
            onClick = { onIconClicked() }, enabled = isEnabled,
        ) {
            // When disabled, the tint keeps the colour's hue but its alpha is replaced with 0.25.
            Icon(
                imageVector = ImageVector.vectorResource(
                    id = iconRes
                ),
                tint = if (isEnabled) color else color.copy(alpha = .25F),
                contentDescription = null,
            )
        }
        // The caret is a 20dp square clipped to caretShape. A null caretColor falls back to dark
        // gray.
        if (isSelected)
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(caretShape)
                    .background(color = caretColor ?: Color.DarkGray)
            )
    }
}
