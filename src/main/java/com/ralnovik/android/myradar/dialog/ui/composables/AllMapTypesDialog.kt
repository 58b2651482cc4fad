/*
 * Wraps the shared map-type picker in a bordered dialog, keeping the chosen tile type and globe
 * flag in local state so the picker redraws at once while each change is still passed on to the
 * caller.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.common.ui.AllMapTypes
import com.ralnovik.android.myradar.common.ui.DialogBordered

@Composable
fun AllMapTypesDialog(
    selectedMapType: MapTileType,
    isGlobeEnabled: Boolean,
    isAviationLocked: Boolean,
    onDismissClicked: () -> Unit,
    onGlobeEnabledChanged: (Boolean) -> Unit,
    onAviationUnlockClicked: () -> Unit,
    onMapTypeChanged: (MapTileType) -> Unit
) {
    // Set only on first composition: remember has no key, so if the caller later passes a
    // different selectedMapType or isGlobeEnabled, these values are not reset while the dialog
    // stays composed.
    var selectedMapTypeState by remember { mutableStateOf(selectedMapType) }
    var globeEnabledState by remember { mutableStateOf(isGlobeEnabled) }

    DialogBordered(
        onCloseClicked = onDismissClicked
    ) {
        // The globe and map-type callbacks write local state before notifying the caller, so the
        // picker shows the new choice even if the caller never passes it back; aviation unlock is
        // only forwarded.
        AllMapTypes(
            selectedMapType = selectedMapTypeState,
            isTitleShown = true,
            isGlobeEnabled = globeEnabledState,
            isAviationLocked = isAviationLocked,
            onGlobeEnabledChanged = { isGlobeEnabled ->
                globeEnabledState = isGlobeEnabled
                onGlobeEnabledChanged(isGlobeEnabled)
            },
            onAviationUnlockClicked = { onAviationUnlockClicked() },
            onMapTypeChanged = { mapTileType ->
                selectedMapTypeState = mapTileType
                onMapTypeChanged(mapTileType)
            }
        )
    }

}
