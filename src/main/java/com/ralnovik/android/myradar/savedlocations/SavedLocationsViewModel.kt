/*
 * Connects the map to the saved-locations repository: map location changes and hovered favorite
 * items go into the repository, and its flows are re-exposed for the UI. Button and swipe handlers
 * launch repository calls in viewModelScope, and swipes recenter the map through a callback. A
 * settled position restarts one delayed refresh job, held in periodicUpdateJob, which
 * stopPeriodicUpdates cancels.
 */
package com.ralnovik.android.myradar.savedlocations

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.mapitems.FavoriteLocation
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import logging.Logger

class SavedLocationsViewModel(
    private val savedLocationsRepository: SavedLocationsRepository,
    private val tectonicMapInterface: TectonicMapInterface
) : ViewModel() {
    val savedLocationsFlow = savedLocationsRepository.positionFlow
    val mapStateFlow = tectonicMapInterface.getLocationFlow()
    val favoritesFlow = savedLocationsRepository.hoverStateFlow
    val selectedFlow = savedLocationsRepository.lockStateFlow
    val swipeFlow = savedLocationsRepository.selectionStateFlow

    private var periodicUpdateJob: Job? = null

    init {
        viewModelScope.launch {
            tectonicMapInterface.getLocationFlow()
                .collect {
                    savedLocationsRepository.onMapMoved(it)
                }
        }

        viewModelScope.launch {
            // Only the FavoriteLocation entries of each map-items emission reach onHover, so an
            // emission with none of them sends an empty list.
            tectonicMapInterface.mapItemsFlow
                .collect { items ->
                    savedLocationsRepository.onHover(items.filterIsInstance<FavoriteLocation>())
                }
        }

        // Restart the periodic update timer once the position settles
        viewModelScope.launch {
            // The position counts as settled after 200 ms with no new emission, so a burst of
            // moves starts the timer only once.
            savedLocationsRepository.positionFlow
                .debounce(200)
                .collect {
                    startPeriodicUpdates()
                }
        }
    }

    fun onFavoriteBtnClicked() {
        Logger.log("onFavoriteBtnClicked")
        viewModelScope.launch { savedLocationsRepository.onFavoriteStateChanged() }
    }

    fun onLockBtnClicked() {
        Logger.log("onLockBtnClicked")
        viewModelScope.launch { savedLocationsRepository.onLockStateChanged() }
    }

    @Suppress("unused")
    fun onNextSwipe() {
        Logger.log("onNextSwipe")
        viewModelScope.launch {
            // The repository picks the new map center and passes it to this lambda, which
            // recenters the map on it.
            savedLocationsRepository.selectNext { newMapCenterLocation: Location ->
                Logger.log("onNextSwipe, map center: $newMapCenterLocation")
                tectonicMapInterface.centerOnLocation(newMapCenterLocation)
            }
        }
    }

    @Suppress("unused")
    fun onPreviousSwipe() {
        Logger.log("onPreviousSwipe")
        viewModelScope.launch {
            savedLocationsRepository.selectPrevious { newMapCenterLocation: Location ->
                Logger.log("onPreviousSwipe, map center: $newMapCenterLocation")
                tectonicMapInterface.centerOnLocation(newMapCenterLocation)
            }
        }
    }


    /**
     * Cancelling the previous job first keeps at most one refresh pending; the job waits 300,000
     * ms, then calls onPeriodicUpdate once and does not repeat.
     */
    private fun startPeriodicUpdates() {
        Logger.log("startPeriodicUpdates")
        periodicUpdateJob?.cancel()
        periodicUpdateJob = viewModelScope.launch {
            delay(300_000)
            savedLocationsRepository.onPeriodicUpdate()
        }
    }

    /**
     * The next settled position from positionFlow starts a new job again.
     */
    fun stopPeriodicUpdates() {
        Logger.log("stopPeriodicUpdates")
        periodicUpdateJob?.cancel()
    }

    fun triggerMapUpdateForCurrentLocation() {
        viewModelScope.launch { savedLocationsRepository.replayLastMapMove() }
    }
}
