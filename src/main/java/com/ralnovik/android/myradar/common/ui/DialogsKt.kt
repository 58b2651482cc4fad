/*
 * Provides translucent surface containers for dialogs, all drawn in the theme's surface colour at
 * 95% opacity. The two bordered variants share an 8 dp rounded shape and a 1 dp outline border,
 * and place a CloseButtonBordered in the top-end corner after the content so it draws above it.
 * DialogBordered swaps its size caps with screen orientation, while MaximizedDialogBordered always
 * uses the portrait caps.
 */
package com.ralnovik.android.myradar.common.ui

import android.content.res.Configuration

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/**
 * The two caps swap roles by orientation: in portrait the width is capped at shortSide and the
 * height at longSide, and in landscape the reverse.
 */
private val shortSide = 400.dp
private val longSide = 700.dp
private val cornerShape = RoundedCornerShape(8.dp)

@Composable
fun DialogBordered(
    isCloseBtnShown: Boolean = true,
    onCloseClicked: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // Orientation comes from LocalConfiguration, so rotating the device recomposes the dialog with
    // the caps swapped.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // Narrow and tall in portrait, wide and short in landscape
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .widthIn(max = if (isPortrait) shortSide else longSide)
            .heightIn(max = if (isPortrait) longSide else shortSide)
    ) {
        // Compose constraints keep min at or below max, so this is the box's available width after
        // padding and the cap, e.g. 400 dp on a wide portrait screen.
        val width = maxOf(maxWidth, minWidth)
        val height = maxOf(maxHeight, minHeight)

        Surface(
            modifier = Modifier
                .widthIn(max = width)
                .heightIn(max = height)
                .align(Alignment.Center)
                .clip(cornerShape),
            shape = cornerShape,
            color = MyRadarTheme.colorScheme.surface.copy(alpha = 0.95f),
            border = BorderStroke(1.dp, MyRadarTheme.colorScheme.outline),
        ) {
            Box {
                content()

                // The button is emitted after content, so it sits on top of anything content
                // places in that corner.
                if (isCloseBtnShown) {
                    CloseButtonBordered(onCloseClicked, Modifier.align(Alignment.TopEnd))
                }
            }
        }
    }
}

@Composable
fun DialogBorderless(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Sets no size limits or border; the caller's modifier decides its size.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = MyRadarTheme.colorScheme.surface.copy(alpha = 0.95f),
    ) {
        content()
    }
}

@Composable
fun MaximizedDialogBordered(
    onCloseClicked: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
            .widthIn(max = shortSide)
            .heightIn(max = longSide)
            .clip(cornerShape),
        shape = cornerShape,
        color = MyRadarTheme.colorScheme.surface.copy(alpha = 0.95f),
        border = BorderStroke(1.dp, MyRadarTheme.colorScheme.outline),
    ) {
        BoxWithConstraints {
            val width = maxOf(maxWidth, minWidth)
            val height = maxOf(maxHeight, minHeight)

            // Forcing the box to the full available size makes the content fill the whole dialog
            // area.
            Box(modifier = Modifier.width(width).height(height)) {
                content()
            }

            // Unlike DialogBordered, the close button here cannot be hidden.
            CloseButtonBordered(onCloseClicked, Modifier.align(Alignment.TopEnd))
        }
    }
}
