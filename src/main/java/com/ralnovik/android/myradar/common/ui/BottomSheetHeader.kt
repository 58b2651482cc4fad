/*
 * Draws a rounded drag handle centred above the caller's content, in a column that fills the
 * width. The handle is coloured with the theme's onSurfaceVariant.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

/** The top of a bottom sheet: its drag handle, then the given content. */
@Composable
fun BottomSheetHeader(content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The 2 dp corner radius is half of the 4 dp height, which makes the ends fully round. The
        // handle has 8 dp of space above and below it.
        Box(
            Modifier
                .padding(vertical = 8.dp)
                .size(width = 32.dp, height = 4.dp)
                .background(MyRadarTheme.colorScheme.onSurfaceVariant, RoundedCornerShape(2.dp))
        )
        // The content is also centred horizontally by the column's alignment.
        content()
    }
}
