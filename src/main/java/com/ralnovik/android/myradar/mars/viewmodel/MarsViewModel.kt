/*
 * Turns long-press selections from the tectonic map into actions for the Mars screen and exposes
 * them as a flow the UI collects. Long-press item lists are cleaned in filteredItems, then a
 * collector started in init chooses between a list action and a single-item highlight. Dialog
 * callbacks emit null on the same shared flow to clear the current action, and toolbar clicks are
 * only logged to analytics.
 */
package com.ralnovik.android.myradar.mars.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.analytics.model.ToolbarButtonEvent
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicMapAction
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber
import app.tectonic.MapItemSelection

class MarsViewModel(
    private val analytics: Analytics,
    tectonicMapInterface: TectonicMapInterface
) : ViewModel() {
    /**
     * Keeps only long-press selections, drops hover and unsupported items, and skips lists left
     * empty, so downstream code never sees zero items.
     */
    private val filteredItems: Flow<List<TectonicMapItem>> =
        tectonicMapInterface
            .selectionFlow
            .filterIsInstance<MapItemSelection.MapItemLongPress>()
            .map { it.items }
            .map {
                it
                    .filter { item -> item !is TectonicMapItem.HoverMapItem }
                    .filter { item -> item !is TectonicMapItem.UnsupportedItem }
            }
            .filter { it.isNotEmpty() }

    /**
     * Has no replay, so emissions made while nothing collects mapItemsState are lost rather than
     * kept for a later subscriber.
     */
    private val mapItemEvents: MutableSharedFlow<TectonicMapAction?> = MutableSharedFlow()
    val mapItemsState: Flow<TectonicMapAction?> = mapItemEvents.asSharedFlow()

    fun getToolbarButtonDefaults(): Map<ToolbarButton, Boolean> = mapOf(
        ToolbarButton.LOCATION to false,
        ToolbarButton.WEATHER_LAYERS to false,
        ToolbarButton.MAP_TYPES to true,
        ToolbarButton.VIDEO to true,
        ToolbarButton.CAMERA to false,
        ToolbarButton.SHARING to true,
        ToolbarButton.SETTINGS to false,
    )

    init {
        viewModelScope.launch {
            filteredItems.collect { items ->
                when {
                    // Example: two remaining items give ItemsLoaded with both, while one item
                    // gives ItemHighlighted with that item.
                    items.size > 1 -> mapItemEvents.emit(TectonicMapAction.ItemsLoaded(items))
                    else -> items.getOrNull(0)?.let { mapItemEvents.emit(TectonicMapAction.ItemHighlighted(it)) }
                }
            }

        }
    }

    fun onToolbarButtonClicked(button: ToolbarButton) {
        analytics.logEvent(ToolbarButtonEvent.MarsButtonEvent(button))
    }

    /**
     * Null is the cleared state, and onMapItemHandled emits the same value.
     */
    fun onDismissMarsItemDialog() {
        Timber.d("onDismissMarsItemDialog")
        viewModelScope.launch {
            mapItemEvents.emit(null)
        }
    }

    fun onMapItemHandled() {
        Timber.d("onDismissMarsItemsDialog")
        viewModelScope.launch {
            mapItemEvents.emit(null)
        }
    }

    /**
     * Emits the same highlight action the collector uses for a single long-pressed item.
     */
    fun onMapItemSelected(mapItem: TectonicMapItem) {
        Timber.d("onMapItemSelected: $mapItem")
        viewModelScope.launch {
            mapItemEvents.emit(TectonicMapAction.ItemHighlighted(mapItem))
        }
    }
}
