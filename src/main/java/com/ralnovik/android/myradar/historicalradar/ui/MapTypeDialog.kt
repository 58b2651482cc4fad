/*
 * Shows a bordered, scrollable dialog where the user chooses between a flat map and a globe, and
 * picks one of four tile styles: gray, roads, aerial or topo. MapTypeDialogComposable seeds two
 * local states from its arguments. It then draws a title, a two-button toggle and a divider, and
 * picks a portrait or landscape tile layout from the current screen orientation. Each choice
 * updates the local state first, so the highlight moves at once, and then passes the new value to
 * the caller's callback. A tap on a tile also calls the dismiss callback, but the globe toggle
 * leaves the dialog open.
 */
package com.ralnovik.android.myradar.historicalradar.ui

import android.content.res.Configuration

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.string as StringResources

import com.ralnovik.android.myradarpro.R.drawable as DrawableIds
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The caller owns the real settings. This composable only reports changes through
 * onGlobeEnabledChanged and onMapTypeChanged, and the same onDismissClicked serves both the close
 * button and every tile tap.
 */
@Composable
fun MapTypeDialogComposable(
    selectedMapType: MapTileType,
    isGlobeEnabled: Boolean,
    onDismissClicked: () -> Unit,
    onGlobeEnabledChanged: (Boolean) -> Unit,
    onMapTypeChanged: (MapTileType) -> Unit
) {
    // remember has no key, so this state keeps its first value for as long as this call stays in
    // composition, and a later different isGlobeEnabled from the caller is not picked up. The
    // toggle reads this state instead of the parameter, so a tap shows before the caller
    // recomposes with new arguments.
    val globeEnabledState = remember { mutableStateOf(isGlobeEnabled) }
    // Uses the same pattern for the tile highlight: it is seeded once from selectedMapType and
    // then changed only by taps inside the dialog.
    val selectedMapTypeState = remember { mutableStateOf(selectedMapType) }
    // Read from the composition local, so a configuration change that reaches this composition
    // recomposes with the new orientation and swaps both the toggle width and the tile layout.
    val screenOrientation = LocalConfiguration.current.orientation

    // verticalScroll comes before padding, so the 16dp inset is inside the scrolling area and
    // moves with the content. This keeps the title, toggle, divider and tiles reachable when the
    // height is short.
    DialogBordered(
        onCloseClicked = onDismissClicked,
        content = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResources.mapTypeTitle),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 16.dp),
                    style = MyRadarTheme.textStyles.title
                )

                // Segment 0 maps to false and segment 1 to true. For example, tapping the second
                // button sets the local state to true and calls onGlobeEnabledChanged(true).
                // Unlike the tiles, this path never calls onDismissClicked.
                TwoButtonSegmentedComposable(
                    modifier = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In portrait the toggle stretches across the full dialog width.
                        Modifier
                            .padding(vertical = 16.dp)
                            .fillMaxWidth()
                    } else {
                        // In landscape the toggle takes only the width its buttons need, and the
                        // column's CenterHorizontally alignment centers it.
                        Modifier
                            .padding(vertical = 16.dp)
                            .wrapContentWidth()
                    },
                    firstBtnText = stringResource(StringRes.globeDisabledLabel),
                    secondBtnText = stringResource(StringRes.globeEnabledLabel),
                    // Index 1 is the globe option, index 0 the flat map
                    selectedIndex = if (globeEnabledState.value) 1 else 0,
                    onBtnSelected = {
                        globeEnabledState.value = it == 1
                        onGlobeEnabledChanged(it == 1)
                    }
                )

                Divider(
                    modifier = Modifier.padding(vertical = 16.dp),
                )

                // Both branches wrap onMapTypeChanged the same way: the local state is updated
                // first, and then the caller is notified.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    PortraitMapTypesComposable(
                        selectedMapType = selectedMapTypeState.value,
                        onDismissClicked = onDismissClicked,
                        onMapTypeChanged = {
                            selectedMapTypeState.value = it
                            onMapTypeChanged(it)
                        }
                    )
                } else {
                    LandscapeMapTypesComposable(
                        selectedMapType = selectedMapTypeState.value,
                        onDismissClicked = onDismissClicked,
                        onMapTypeChanged = {
                            selectedMapTypeState.value = it
                            onMapTypeChanged(it)
                        }
                    )
                }
            }
        }
    )
}

/**
 * Emits four tiles with no container of its own, so they stack one under another in the caller's
 * Column. A tile is highlighted only when selectedMapType equals its enum value, so any other
 * value leaves all four unhighlighted.
 */
@Composable
fun PortraitMapTypesComposable(
    selectedMapType: MapTileType,
    onDismissClicked: () -> Unit,
    onMapTypeChanged: (MapTileType) -> Unit
) {
    // The type is forwarded only when the callback's argument is true, but onDismissClicked runs
    // in either case. A tap that reports false therefore closes the dialog without changing the
    // map type.
    MapTypeComposable(
        modifier = Modifier.padding(vertical = 4.dp),
        leftDrawableResource = DrawableRes.grayMapIcon,
        title = stringResource(StringResources.grayMapTitle),
        subtitle = stringResource(StringRes.grayMapSubtitle),
        selected = selectedMapType == MapTileType.EarthTileTypeGray,
        onSelectedChanged = {
            if (it) onMapTypeChanged(MapTileType.EarthTileTypeGray)
            onDismissClicked()
        }
    )

    MapTypeComposable(
        modifier = Modifier.padding(vertical = 4.dp),
        leftDrawableResource = DrawableRes.roadsMapIcon,
        title = stringResource(StringResources.roadsMapTitle),
        subtitle = stringResource(StringRes.roadsMapSubtitle),
        selected = selectedMapType == MapTileType.EarthTileTypeRoads,
        onSelectedChanged = {
            if (it) onMapTypeChanged(MapTileType.EarthTileTypeRoads)
            onDismissClicked()
        }
    )

    // Follows the same rule as the tiles above: it forwards EarthTileTypeAerial on true and always
    // dismisses.
    MapTypeComposable(
        modifier = Modifier.padding(vertical = 4.dp),
        leftDrawableResource = DrawableRes.aerialMapIcon,
        title = stringResource(StringRes.aerialMapTitle),
        subtitle = stringResource(StringRes.aerialMapSubtitle),
        selected = selectedMapType == MapTileType.EarthTileTypeAerial,
        onSelectedChanged = {
            if (it) onMapTypeChanged(MapTileType.EarthTileTypeAerial)
            onDismissClicked()
        }
    )

    // This tile takes its icon through the DrawableIds alias, which refers to the same R.drawable
    // class as DrawableRes.
    MapTypeComposable(
        modifier = Modifier.padding(vertical = 4.dp),
        leftDrawableResource = DrawableIds.topoMapIcon,
        title = stringResource(StringRes.topoMapTitle),
        subtitle = stringResource(StringRes.topoMapSubtitle),
        selected = selectedMapType == MapTileType.EarthTileTypeTopo,
        onSelectedChanged = {
            if (it) onMapTypeChanged(MapTileType.EarthTileTypeTopo)
            onDismissClicked()
        }
    )
}

/**
 * Lays out the same four tiles as a two-by-two grid, in the same order as portrait: gray and
 * roads, then aerial and topo. Each Row fills the width, and weight(1f) on both tiles gives each
 * one half of it.
 */
@Composable
fun LandscapeMapTypesComposable(
    selectedMapType: MapTileType,
    onDismissClicked: () -> Unit,
    onMapTypeChanged: (MapTileType) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        // weight is only available inside RowScope, so these modifiers must stay within the Row.
        // If a third tile were added here, each tile would get a third of the width.
        MapTypeComposable(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            leftDrawableResource = DrawableRes.grayMapIcon,
            title = stringResource(StringResources.grayMapTitle),
            subtitle = stringResource(StringRes.grayMapSubtitle),
            selected = selectedMapType == MapTileType.EarthTileTypeGray,
            onSelectedChanged = {
                if (it) onMapTypeChanged(MapTileType.EarthTileTypeGray)
                onDismissClicked()
            }
        )

        MapTypeComposable(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            leftDrawableResource = DrawableRes.roadsMapIcon,
            title = stringResource(StringResources.roadsMapTitle),
            subtitle = stringResource(StringRes.roadsMapSubtitle),
            selected = selectedMapType == MapTileType.EarthTileTypeRoads,
            onSelectedChanged = {
                if (it) onMapTypeChanged(MapTileType.EarthTileTypeRoads)
                onDismissClicked()
            }
        )
    }

    // The second row holds aerial and topo, with the same forward-then-dismiss behavior as the
    // first row.
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        MapTypeComposable(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            leftDrawableResource = DrawableRes.aerialMapIcon,
            title = stringResource(StringRes.aerialMapTitle),
            subtitle = stringResource(StringRes.aerialMapSubtitle),
            selected = selectedMapType == MapTileType.EarthTileTypeAerial,
            onSelectedChanged = {
                if (it) onMapTypeChanged(MapTileType.EarthTileTypeAerial)
                onDismissClicked()
            }
        )

        MapTypeComposable(
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            leftDrawableResource = DrawableIds.topoMapIcon,
            title = stringResource(StringRes.topoMapTitle),
            subtitle = stringResource(StringRes.topoMapSubtitle),
            selected = selectedMapType == MapTileType.EarthTileTypeTopo,
            onSelectedChanged = {
                if (it) onMapTypeChanged(MapTileType.EarthTileTypeTopo)
                onDismissClicked()
            }
        )
    }
}
