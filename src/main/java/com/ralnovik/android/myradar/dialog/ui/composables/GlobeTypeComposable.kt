/*
 * Shows a globe-or-2D segmented toggle and turns the tapped button index into a boolean for the
 * caller. The highlighted button comes from the isGlobeEnabled argument, so the selection moves
 * only when the caller recomposes with the new value.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.historicalradar.ui.TwoButtonSegmentedComposable

@Composable
fun GlobeTypeComposable(
    isGlobeEnabled: Boolean = false,
    onGlobeEnabledChanged: (Boolean) -> Unit
) {
    var selectedState by remember { mutableStateOf(isGlobeEnabled) }

    // In portrait the toggle stretches to the full width; in landscape it is only as wide as its
    // buttons. Both orientations keep 16dp of vertical padding.
    val modifier =
        if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
        } else {
            Modifier
                .padding(vertical = 16.dp)
                .wrapContentWidth()
        }

    // Index 0 is the globe button and index 1 is 2D, matching the text order. isGlobeEnabled true
    // selects 0, and tapping index 1 reports false.
    TwoButtonSegmentedComposable(
        modifier = modifier,
        firstBtnText = stringResource(StringRes.map_type_globe),
        secondBtnText = stringResource(StringRes.map_type_2d),
        selectedIndex = if (isGlobeEnabled) 0 else 1,
        onBtnSelected = { index ->
            val globeSelected = index == 0
            selectedState = globeSelected
            onGlobeEnabledChanged(globeSelected)
        }
    )
}
