/*
 * Shows a dialog that lists map items in sections, each under a sticky header, with an optional ad
 * after the last section. MapItemSelectView goes through the grouped map and emits one header per
 * key, then one clickable row per item. MapItemEntry draws each row, and the item's type decides
 * the title: a favorite location gets a label looked up asynchronously through the view model, any
 * other item uses its summary, and an earthquake also shows its display time. Item clicks and
 * dialog closing go straight back to the caller's callbacks.
 */
package com.ralnovik.android.myradar.dialog.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.createBitmap
import androidx.hilt.navigation.compose.hiltViewModel

import com.ralnovik.android.common.tectonic.model.mapitems.Earthquake
import com.ralnovik.android.common.tectonic.model.mapitems.FavoriteLocation
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.ads.model.AdRequestParams
import com.ralnovik.android.myradar.common.ui.MediumRectangleAd
import com.ralnovik.android.myradar.common.ui.MaximizedDialogBordered
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.tectonic.viewmodel.MapItemViewModel

import resources.R

@Composable
private fun GeocodedFavorite(
    item: FavoriteLocation,
) {
    val viewModel: MapItemViewModel = hiltViewModel()
    // The empty string marks a label that has not arrived yet, and remember keeps the resolved
    // label across recompositions.
    var geocodedLabel by remember { mutableStateOf("") }
    // Keyed on item, the lookup runs again only when a different favorite is passed in, and the
    // coroutine for the previous item is cancelled; recomposing with the same item does not repeat
    // it.
    LaunchedEffect(item) {
        geocodedLabel = viewModel.geocodeLocation(item)
    }

    // A 24 dp spinner fills the title slot until the geocoded label is non-empty.
    if (geocodedLabel.isEmpty()) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
        )
    } else {
        ItemTitleLabel(geocodedLabel)
    }
}

@Composable
private fun ItemTitleLabel(title: String) {
    Text(
        text = title,
        style = MyRadarTheme.textStyles.body,
        color = MyRadarTheme.colorScheme.onSurface,
    )
}

@Composable
private fun MapItemEntry(mapItem: TectonicMapItem) {
    val context = LocalContext.current
    // The summary is computed for every item type, because the icon's content description uses it
    // even when a favorite's title comes from geocoding.
    val itemName = mapItem.getSummary(context)
    // Blank placeholder when the item has no icon
    val itemIcon = mapItem.loadIcon(context)
        ?: createBitmap(width = 1, height = 1)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MyRadarTheme.colorScheme.surfaceVariant,
                RoundedCornerShape(4.dp),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is 32 dp with 8 dp padding on every side, so it takes a 48 dp square at the
        // start of the row.
        Image(
            bitmap = itemIcon.asImageBitmap(),
            contentDescription = "Icon for $itemName",
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .size(32.dp),
        )

        Column(
            modifier = Modifier
                .padding(end = 8.dp),
        ) {
            // The type check picks the title source: a FavoriteLocation gets the asynchronous
            // geocoded label, and every other item gets its summary at once.
            when (mapItem) {
                is FavoriteLocation -> GeocodedFavorite(mapItem)
                else -> ItemTitleLabel(itemName)
            }

            // Only earthquakes add a second caption line with their time, and other items keep a
            // single-line column.
            when (mapItem) {
                is Earthquake -> {
                    Text(
                        text = mapItem.displayTime,
                        style = MyRadarTheme.textStyles.caption1,
                        color = MyRadarTheme.colorScheme.onSurfaceVariant,
                    )
                }
                else -> Unit
            }
        }
    }
}

@Composable
private fun MapItemHeader(group: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MyRadarTheme.colorScheme.background),
    ) {
        // The two padding modifiers add up to 16 dp above, 8 dp below and 16 dp on each side,
        // which sets the header text a little apart from the section under it.
        Text(
            text = group,
            modifier = Modifier
                .padding(top = 16.dp, bottom = 8.dp)
                .padding(horizontal = 16.dp),
            color = MyRadarTheme.colorScheme.onSurfaceVariant,
            style = MyRadarTheme.textStyles.body,
        )
    }
}

/**
 * The opt-in is needed because stickyHeader and animateItemPlacement are experimental foundation
 * APIs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MapItemSelectView(
    mapItems: Map<String, List<TectonicMapItem>>,
    adConfig: AdRequestParams? = null,
    onItemClicked: (TectonicMapItem) -> Unit,
    onCloseClicked: () -> Unit,
) {
    MaximizedDialogBordered(onCloseClicked = onCloseClicked) {
        Column(
            modifier = Modifier
                .padding(
                    bottom = 8.dp,
                ),
        ) {

            Text(
                text = stringResource(R.string.cycle_search_results),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 12.dp),
                color = MyRadarTheme.colorScheme.onSurface,
                style = MyRadarTheme.textStyles.headline,
            )

            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                ),
            ) {
                // Sections appear in the map's iteration order, and a key whose list is empty
                // still shows its header with no rows under it.
                mapItems.forEach { (header, items) ->
                    stickyHeader {
                        MapItemHeader(header)
                    }

                    // The whole row is the click target, and tapping it passes that exact item to
                    // onItemClicked.
                    items(items) { item ->
                        Row(
                            modifier = Modifier
                                .animateItemPlacement()
                                .clickable {
                                    onItemClicked(item)
                                },
                        ) {
                            MapItemEntry(item)
                        }
                    }
                }

                // The ad is added as one last list item only when a config is given, with a
                // divider separating it from the last section.
                adConfig?.let {
                    item {
                        Divider()

                        MediumRectangleAd(
                            config = it,
                            modifier = Modifier.padding(top = 16.dp),
                        )
                    }
                }
            }
        }
    }
}
