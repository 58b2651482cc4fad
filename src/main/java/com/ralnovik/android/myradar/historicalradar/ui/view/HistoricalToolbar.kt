/*
 * Renders the historical-radar toolbar as a teal 48dp strip split into two equal halves, with two
 * light-blue caret buttons on the left and two pushed to the right end. Three of the buttons
 * report a ToolbarButton value through onButtonClicked, while the exit button calls onExitClicked
 * instead, so the caller handles leaving apart from the other actions.
 */
package com.ralnovik.android.myradar.historicalradar.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.ui.ToolbarCaretBtn

import com.ralnovik.android.myradarpro.R.drawable as DrawableRes

@Composable
fun HistoricalToolbar(
    onButtonClicked: (ToolbarButton) -> Unit,
    onExitClicked: () -> Unit
) {
    // Background comes after padding in the modifier chain, so the teal fill covers only the area
    // inside the 2dp horizontal inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 2.dp)
            .background(color = MyRadarPalette.teal)
    ) {
        // Left-aligned group
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f)
        ) {
            // Every button here is enabled and never shown as selected; the toolbar keeps no
            // selection state of its own.
            ToolbarCaretBtn(
                iconRes = DrawableRes.locationIcon,
                isEnabled = true,
                color = MyRadarPalette.lightBlue,
                isSelected = false
            ) {
                onButtonClicked(ToolbarButton.LOCATION)
            }
            ToolbarCaretBtn(
                iconRes = DrawableRes.mapTypesIcon,
                isEnabled = true,
                color = MyRadarPalette.lightBlue,
                isSelected = false
            ) {
                onButtonClicked(ToolbarButton.MAP_TYPES)
            }
        }
        // Right-aligned group
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.End
        ) {
            // Arrangement.End on this half keeps sharing and exit flush against the right edge
            // whatever the strip's width.
            ToolbarCaretBtn(
                iconRes = DrawableRes.sharingIcon,
                isEnabled = true,
                color = MyRadarPalette.lightBlue,
                isSelected = false
            ) {
                onButtonClicked(ToolbarButton.SHARING)
            }
            ToolbarCaretBtn(
                iconRes = DrawableRes.exitIcon,
                isEnabled = true,
                color = MyRadarPalette.lightBlue,
                isSelected = false
            ) {
                onExitClicked()
            }

        }
    }
}
