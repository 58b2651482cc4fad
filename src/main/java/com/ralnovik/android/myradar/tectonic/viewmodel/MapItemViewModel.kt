/*
 * Turns long-press and tap selections from the map interface into actions on one shared event
 * stream. Long presses drop hover and unsupported items. If several items remain, they are emitted
 * together; a single item goes to onItemSelected, which centers the map, opens a details slide-in
 * or emits a highlight. A tap that hits exactly one item emits a selection, and two derived flows
 * expose highlighted and tapped items.
 */
package com.ralnovik.android.myradar.tectonic.viewmodel

import android.location.Geocoder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tectonic.MapItemSelection
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.mapitems.FavoriteLocation
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.util.getPlaceNameOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class MapItemViewModel(
    private val tectonicMapInterface: TectonicMapInterface,
    private val slideInRepository: SlideInRepository,
    private val geocoder: Geocoder,
) : ViewModel() {

    /**
     * Filtering out empty lists after removing items means a long press on only hover or
     * unsupported items produces nothing downstream.
     */
    private val nonEmptyItemLists: Flow<List<TectonicMapItem>> = tectonicMapInterface.selectionFlow
        .filterIsInstance<MapItemSelection.MapItemLongPress>()
        .map { it.items }
        .map { list -> list.filterNot { it is TectonicMapItem.HoverMapItem }.filterNot { it is TectonicMapItem.UnsupportedItem } }
        .filter { it.isNotEmpty() }

    init {
        viewModelScope.launch {
            nonEmptyItemLists.collect { list ->
                if (list.size > 1) {
                    // multiple items: emit the whole list
                    selectionEvents.emit(TectonicMapAction.ItemsLoaded(list))
                } else {
                    // The list holds exactly one item here, because empty lists were filtered
                    // upstream.
                    onItemSelected(list[0])
                }
            }
        }

        viewModelScope.launch {
            // Taps that hit zero items or more than one item are ignored.
            tectonicMapInterface.selectionFlow
                .filterIsInstance<MapItemSelection.MapItemTap>()
                .map { it.items }
                .filter { it.size == 1 }
                .collect {
                    selectionEvents.emit(TectonicMapAction.ItemSelected(it[0]))
                }
        }
    }

    /**
     * The flow has no replay, so an action emitted while nothing collects is lost, and emit waits
     * for the current collectors to take it.
     */
    private val selectionEvents = MutableSharedFlow<TectonicMapAction>()

    val selectionFlow: SharedFlow<TectonicMapAction> = selectionEvents.asSharedFlow()

    /** A single long-pressed item that opens no details pane (e.g. a radar station). */
    val longPressedMapItems: Flow<TectonicMapItem> =
        selectionFlow.filterIsInstance<TectonicMapAction.ItemHighlighted>().map { it.item }

    /** The item of a tap that hit exactly one item. */
    val tappedMapItems: Flow<TectonicMapItem> =
        selectionFlow.filterIsInstance<TectonicMapAction.ItemSelected>().map { it.item }

    /**
     * A null place name becomes an empty string.
     */
    suspend fun geocodeLocation(location: FavoriteLocation): String = location.location.getPlaceNameOrNull(geocoder).orEmpty()

    fun onItemSelected(mapItem: TectonicMapItem) {
        // A favorite only moves the map and emits no action. Any type not matched here becomes an
        // ItemHighlighted event, which feeds longPressedMapItems.
        when (mapItem) {
            is FavoriteLocation -> tectonicMapInterface.centerOnLocation(mapItem.location)
            is TectonicMapItem.ContentMapItem ->
                viewModelScope.launch { slideInRepository.onDisplayDetailsForGraphic(mapItem, false) }
            else -> {
                // A coroutine is needed because emit suspends and this function does not.
                viewModelScope.launch {
                    selectionEvents.emit(TectonicMapAction.ItemHighlighted(mapItem))
                }
            }
        }

    }
}
