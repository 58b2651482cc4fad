package com.ralnovik.android.myradar.mars.ui

import androidx.compose.runtime.Composable
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.dialog.ui.MapItemSelectView

/**
 * Several map items under one long press: the grouped picker, with the disambiguation ad unless
 * the user is premium.
 */
@Composable
fun MarsMapItemsDialog(
    adLoader: AdPlacementModule,
    sectionMap: Map<String, List<TectonicMapItem>>,
    isPremium: Boolean,
    onItemSelected: (TectonicMapItem) -> Unit,
    Ok: () -> Unit,
) {
    MapItemSelectView(
        mapItems = sectionMap,
        adConfig = if (isPremium) null else adLoader.loadDisambiguationAd(),
        onItemClicked = onItemSelected,
        onCloseClicked = Ok,
    )
}
