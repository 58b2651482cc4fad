/*
 * Draws a two-option segmented control as a row of two equal-width buttons inside MyRadarTheme.
 * The selected index lives in remembered local state, and each tap reports its index through
 * onBtnSelected before updating that state, which recolors both buttons.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

@Composable
fun TwoButtonSegmentedComposable(
    modifier: Modifier,
    firstBtnText: String,
    secondBtnText: String,
    selectedIndex: Int,
    onBtnSelected: (Int) -> Unit = {}
) {
    // Seeded once: remember has no key, so a later selectedIndex argument does not replace the
    // stored value. Any value other than 0 or 1 leaves both buttons secondary-colored until a tap.
    val btnSelectedIndexState = remember { mutableStateOf(selectedIndex) }

    MyRadarTheme {
        // IntrinsicSize.Max sizes the row to its tallest child's intrinsic height.
        Row(
            modifier = modifier
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start
        ) {
            // Both buttons use weight 1f, so they split the row evenly. The corner radii are given
            // as topStart, topEnd, bottomEnd, bottomStart, so this button rounds only its left
            // side and the second rounds only its right.
            Button(
                onClick = {
                    onBtnSelected(0)
                    btnSelectedIndexState.value = 0
                },
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = 48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (btnSelectedIndexState.value == 0) MyRadarTheme.colorScheme.primary else MyRadarTheme.colorScheme.secondary
                ),
                shape = RoundedCornerShape(8.dp, 0.dp, 0.dp, 8.dp)
            ) {
                Text(text = firstBtnText, style = MyRadarTheme.textStyles.body)
            }
            // Mirrors the first button with index 1.
            Button(
                onClick = {
                    onBtnSelected(1)
                    btnSelectedIndexState.value = 1
                },
                modifier = Modifier
                    .weight(1f)
                    .defaultMinSize(minHeight = 48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (btnSelectedIndexState.value == 1) MyRadarTheme.colorScheme.primary else MyRadarTheme.colorScheme.secondary
                ),
                shape = RoundedCornerShape(0.dp, 8.dp, 8.dp, 0.dp)
            ) {
                Text(text = secondBtnText, style = MyRadarTheme.textStyles.body)
            }
        }
    }
}
