/*
 * Maps each emitted map item list to hover UI rows, first dropping undated road forecasts if any
 * dated one exists, then keeping only hover items, whose text is resolved through the held
 * context.
 */
package com.ralnovik.android.myradar.details.hover

import android.content.Context
import androidx.lifecycle.ViewModel
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.mapitems.RoadForecast
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HoverViewModel(private val context: Context, mapInterface: TectonicMapInterface) : ViewModel() {
    val hoverItems: Flow<List<HoverUiItem>> = mapInterface.mapItemsFlow.map { mapItems ->
        // Once any road forecast has a valid time, road forecasts without one are hidden
        val areDatedRoadEventsActive = mapItems.any { item -> item is RoadForecast && item.hasValidTime() }
        // One dated and one undated forecast leave only the dated one; with none dated, all items
        // pass.
        val filtered = if (areDatedRoadEventsActive) {
            mapItems.filter { item ->
                item !is RoadForecast || item.hasValidTime()
            }
        } else {
            mapItems
        }
        // No id is passed, so each emission gives every row a new random id.
        filtered.filterIsInstance<TectonicMapItem.HoverMapItem>()
            .map { item -> HoverUiItem(item.color, item.getSummary(context), item.getTitle(context)) }
    }
}
