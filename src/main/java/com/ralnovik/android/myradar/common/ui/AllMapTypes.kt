/*
 * Draws a scrollable map-type picker: an optional title, a globe toggle, and rows of four
 * equal-width cells holding four Earth base maps, three aviation charts and one Mars map.
 * Selection is not stored here. Each cell compares selectedMapType with its own MapTileType to
 * decide whether it is highlighted, and a tap reports that type through onMapTypeChanged. While
 * isAviationLocked is true, aviation taps go to onAviationUnlockClicked instead. A banner and a
 * message are also stacked over the aviation row, sized from that row's measured height, which is
 * kept in local state.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.ui.composables.GlobeTypeComposable
import com.ralnovik.android.myradar.dialog.ui.composables.MapTileTypeComposable

import uiresources.R
import appresources.R as AppR

/**
 * The caller owns the selection: after onMapTypeChanged it must pass the new value back as
 * selectedMapType, or the highlight stays on the old cell.
 */
@Composable
fun AllMapTypes(
    isTitleShown: Boolean,
    selectedMapType: MapTileType,
    isGlobeEnabled: Boolean,
    isAviationLocked: Boolean,
    onGlobeEnabledChanged: (Boolean) -> Unit,
    onAviationUnlockClicked: () -> Unit,
    onMapTypeChanged: (MapTileType) -> Unit,
) {
    // Holds the measured height of the aviation row in dp. It starts at 0.dp, so the lock overlays
    // have no height on the first frame. onSizeChanged then writes the real height, and the
    // recomposition that follows resizes both overlays to match the row.
    val rowHeightDp = remember { mutableStateOf(0.dp) }

    // verticalScroll is applied before padding, so the 16.dp padding sits inside the scrolled
    // content and scrolls with it.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // When the title is hidden, the globe toggle becomes the first item in the column.
        if (isTitleShown) {
            Text(
                text = stringResource(R.string.map_types_title),
                modifier = Modifier.padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = MyRadarTheme.textStyles.title3,
            )
        }

        // The globe toggle has its own flag and callback and is separate from the tile selection
        // below.
        GlobeTypeComposable(isGlobeEnabled, onGlobeEnabledChanged)

        Divider(modifier = Modifier.padding(vertical = 16.dp))

        // map types
        Row(modifier = Modifier.fillMaxWidth()) {
            // Every cell in these rows gets weight 1f, so a full row splits its width into four
            // equal columns.
            MapTileTypeComposable(
                modifier = Modifier.weight(1f),
                mapTypeDrawableRes = R.drawable.ic_map_sat,
                title = stringResource(R.string.map_type_gray),
                isSelected = selectedMapType == MapTileType.EarthTileTypeGray,
                onSelectedChanged = {
                    onMapTypeChanged(MapTileType.EarthTileTypeGray)
                }
            )

            MapTileTypeComposable(
                modifier = Modifier.weight(1f),
                mapTypeDrawableRes = R.drawable.ic_map_road,
                title = stringResource(R.string.map_type_roads),
                isSelected = selectedMapType == MapTileType.EarthTileTypeRoads,
                onSelectedChanged = {
                    onMapTypeChanged(MapTileType.EarthTileTypeRoads)
                }
            )

            MapTileTypeComposable(
                modifier = Modifier.weight(1f),
                mapTypeDrawableRes = R.drawable.ic_map_aerial,
                title = stringResource(AppR.string.map_type_aerial),
                isSelected = selectedMapType == MapTileType.EarthTileTypeAerial,
                onSelectedChanged = {
                    onMapTypeChanged(MapTileType.EarthTileTypeAerial)
                }
            )

            MapTileTypeComposable(
                modifier = Modifier.weight(1f),
                mapTypeDrawableRes = AppR.drawable.g_topo,
                title = stringResource(AppR.string.map_type_topo),
                isSelected = selectedMapType == MapTileType.EarthTileTypeTopo,
                onSelectedChanged = {
                    onMapTypeChanged(MapTileType.EarthTileTypeTopo)
                }
            )
        }

        // The Box draws its children in order, so the overlays declared after the Row are painted
        // on top of it. The Box's own click only acts while locked; when unlocked it does nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (isAviationLocked) {
                        onAviationUnlockClicked()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // Density is read during composition because the onSizeChanged callback is not
            // composable and cannot read it there. For example, a row 240 px high at density 3.0
            // is stored as 80.dp.
            val density = LocalDensity.current
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { size ->
                        rowHeightDp.value = density.run { size.height.toDp() }
                    }
            ) {
                // Each aviation cell checks the lock again in its own handler. A tap that reaches
                // a cell while locked asks for unlock rather than selecting VFR.
                MapTileTypeComposable(
                    modifier = Modifier.weight(1f),
                    mapTypeDrawableRes = R.drawable.ic_terminal,
                    title = stringResource(AppR.string.map_type_vfr),
                    isSelected = selectedMapType == MapTileType.EarthTileTypeVFR,
                    onSelectedChanged = {
                        if (isAviationLocked) {
                            onAviationUnlockClicked()
                        } else {
                            onMapTypeChanged(MapTileType.EarthTileTypeVFR)
                        }
                    }
                )

                // Same lock check as the VFR cell; only when unlocked is EarthTileTypeIFR
                // reported.
                MapTileTypeComposable(
                    modifier = Modifier.weight(1f),
                    mapTypeDrawableRes = R.drawable.ic_map_ifr_low,
                    title = stringResource(AppR.string.map_type_ifr),
                    isSelected = selectedMapType == MapTileType.EarthTileTypeIFR,
                    onSelectedChanged = {
                        if (isAviationLocked) {
                            onAviationUnlockClicked()
                        } else {
                            onMapTypeChanged(MapTileType.EarthTileTypeIFR)
                        }
                    }
                )

                // Same lock check; only when unlocked is EarthTileTypeIFRHigh reported.
                MapTileTypeComposable(
                    modifier = Modifier.weight(1f),
                    mapTypeDrawableRes = R.drawable.ic_map_ifr_high,
                    title = stringResource(AppR.string.map_type_ifr_high),
                    isSelected = selectedMapType == MapTileType.EarthTileTypeIFRHigh,
                    onSelectedChanged = {
                        if (isAviationLocked) {
                            onAviationUnlockClicked()
                        } else {
                            onMapTypeChanged(MapTileType.EarthTileTypeIFRHigh)
                        }
                    }
                )

                // Fills the fourth weight slot, so the three aviation cells keep the same width as
                // the four-column rows above.
                Spacer(modifier = Modifier.weight(1f))
            }

            // The overlays exist only while locked. Both take their height from rowHeightDp, so
            // they cover exactly the aviation row.
            if (isAviationLocked) {
                // The banner is anchored to the top center of the row area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeightDp.value),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Image(
                        painter = painterResource(id = AppR.drawable.aviation_layer_banner),
                        contentDescription = ""
                    )
                }

                // This second overlay centers the message vertically over the row, on top of the
                // banner.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(rowHeightDp.value),
                    contentAlignment = Alignment.Center
                ) {
                    // The scrim background and padding span the full width, so the text band
                    // stands out from the cells beneath it.
                    Text(
                        text = stringResource(AppR.string.aviation_locked_message),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MyRadarPalette.scrimBlack)
                            .padding(8.dp),
                        style = MyRadarTheme.textStyles.caption1.copy(color = MyRadarPalette.green),
                        textAlign = TextAlign.Center,
                    )
                }

            }
        }

        // Mars is alone on its own row. It is not gated by the aviation lock.
        Row(modifier = Modifier.fillMaxWidth()) {
            MapTileTypeComposable(
                modifier = Modifier.weight(1f),
                mapTypeDrawableRes = R.drawable.ic_map_wac,
                title = stringResource(AppR.string.map_type_mars),
                isSelected = selectedMapType == MapTileType.MarsTileType,
                onSelectedChanged = {
                    onMapTypeChanged(MapTileType.MarsTileType)
                }
            )

            // Three spacers take the remaining weights, keeping the Mars cell one quarter wide and
            // lined up under the first column.
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
