/*
 * Backs a location search screen. Typed queries are debounced and sent to the location search
 * repository, and results get a distance prefix before being published through Compose snapshot
 * lists and a UI state. Tapping a location result records it as a recent search, logs analytics,
 * centers the map and emits it on a shared flow. searchJob is shared by search and cancelSearch,
 * so a new query or a cancel stops the previous request.
 */
package com.ralnovik.android.myradar.search.viewmodel

import android.content.Context
import android.location.Location
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.myradar.forecast.model.units.Distance
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.search.api.AcmeSearchItem
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import com.ralnovik.android.search.repository.RecentSearchRepository
import app.search.SearchRequest
import com.ralnovik.android.myradarpro.R.string as StringResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

class LocationSearchViewModel(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val locationSearchRepository: LocationSearchRepository,
    private val recentSearchRepository: RecentSearchRepository,
    private val tectonicMapInterface: TectonicMapInterface,
    private val analytics: Analytics
) : ViewModel() {

    private val searchResults = mutableStateListOf<SearchResult>()
    private val recentSearches = mutableStateListOf<SearchResult>()
    private val uiState = mutableStateOf<SearchUiState>(SearchUiState.Idle)
    /**
     * With no replay or buffer, a tap emitted while nothing is collecting is dropped.
     */
    private val _searchResultTapFlow = MutableSharedFlow<SearchResult>()
    /**
     * Holds the latest pending or running search so the next call can cancel it.
     */
    private var searchJob: Job? = null

    // Lazily fetched string resources
    private val errorString by lazy { context.getString(StringResources.searchErrorMessage) }
    private val noResultsString by lazy { context.getString(StringResources.noResultsMessage) }

    fun getSearchResultItems(): SnapshotStateList<SearchResult> = searchResults

    fun getUiState(): SearchUiState = uiState.value
    fun getResultTapFlow(): SharedFlow<SearchResult> = _searchResultTapFlow.asSharedFlow()

    fun getRecentSearchItems(): SnapshotStateList<SearchResult> = recentSearches

    private fun setUiState(newState: SearchUiState) {
        uiState.value = newState
    }

    /**
     * Replaces the list with a snapshot instead of appending, so repeated calls never duplicate
     * entries.
     */
    fun loadRecentSearches() {
        Logger.log("loadRecentSearches")
        val recents = recentSearchRepository.getRecentSearchesSnapshot()
        recentSearches.clear()
        recentSearches.addAll(recents)
    }

    /**
     * Emits the first match's position, or null when the list is empty or the search fails.
     */
    fun searchLocationAsLiveData(query: String): LiveData<Location?> =
        liveData {
            val locationSearch = locationSearchRepository.placeNameSearch(query, true)

            locationSearch.onSuccess { result ->
                val acmeSearchItem = result.getOrNull(0)
                emit(acmeSearchItem?.position?.toLocation())
            }
            // A Result is either success or failure, so exactly one of the two branches emits.
            locationSearch.exceptionOrNull()?.let { throwable ->
                Logger.log("Search failure: $throwable")
                emit(null)
            }
        }

    /**
     * Queries of one or two characters change nothing, so earlier results and any pending search
     * stay. For example, "ab" keeps the list, "abc" starts a search, and "" cancels and clears it.
     */
    fun onQueryChanged(query: String) {
        if (query.length >= 3) {
            search(query)
        } else if (query.isEmpty()) {
            cancelSearch()
            if (searchResults.isNotEmpty())
                searchResults.clear()
        }
    }

    fun onSearchResultTapped(locationSearchResult: SearchResult) {
        // Results of any other SearchResult type are ignored.
        if (locationSearchResult is SearchResult.LocationSearchResult) {
            // Update recent searches
            recentSearchRepository.updateRecentSearches(locationSearchResult)
            // Analytics
            analytics.logEvent(SearchRequest(locationSearchResult.query))
            // Center the map on the selected location
            locationSearchResult.location?.let { tectonicMapInterface.centerOnLocation(it) }
            // Emit the event
            viewModelScope.launch {
                _searchResultTapFlow.emit(locationSearchResult)
            }
        }
    }

    private fun search(query: String, isTypeahead: Boolean = true) {
        // Cancel the previous job to implement debounce behaviour
        searchJob?.cancel()
        // For example, if "abcd" follows "abc" within 300 ms, the first job is cancelled during
        // its delay and only "abcd" is requested.
        searchJob = viewModelScope.launch {
            delay(300.milliseconds)
            // Resetting to Idle before the request clears any earlier NoResults or Error message
            // while the new search runs.
            setUiState(SearchUiState.Idle)

            val result = locationSearchRepository.placeNameSearch(query, isTypeahead)
            result
                .onSuccess { acmeSearchItems ->
                    searchResults.clear()
                    val locationSearchResult = acmeSearchItems.formatResults(query)
                    searchResults.addAll(locationSearchResult)
                    if (locationSearchResult.isEmpty()) {
                        setUiState(SearchUiState.NoResults(noResultsString))
                    } else {
                        setUiState(SearchUiState.Idle)
                    }
                }
            result.exceptionOrNull()?.let { throwable ->
                Logger.log("Search failure: $throwable")
                // A cancelled job must not wipe the list or show an error that a newer search has
                // made stale.
                if (throwable !is CancellationException) {
                    searchResults.clear()
                    setUiState(SearchUiState.Error(errorString))
                }
            }
        }
    }

    fun searchWithoutTypeahead(query: String) {
        search(query, isTypeahead = false)
    }

    private fun List<AcmeSearchItem>.formatResults(
        query: String
    ): List<SearchResult> =
        map {
            // For example, an item with a null dist shows its bare address. Otherwise the address
            // becomes "<formatted distance> - <address>" in the current unit system.
            val distance = it.dist?.toDouble()
            // The distance is empty when the item has no distance. The
            // address is then shown without a prefix.
            val formatedDistance = if (distance != null) {
                (if (isMetric()) Distance.MetricDistance(distance, getUnitsLabel())
                else Distance.ImperialDistance(distance, getUnitsLabel())).format()
            } else {
                ""
            }

            val address = if (formatedDistance.isEmpty()) {
                it.address
            } else {
                "$formatedDistance - ${it.address}"
            }
            SearchResult.LocationSearchResult(
                id = it.id,
                name = it.name,
                address = address,
                location = it.position.toLocation(),
                query = query
            )
        }

    /**
     * Leaves the current results in place; only an empty query clears them.
     */
    fun cancelSearch() {
        searchJob?.cancel()
        setUiState(SearchUiState.Idle)
    }

    /**
     * Checks isMetric again, so for each item the label matches the chosen Distance type as long
     * as the preference does not change between the two reads.
     */
    private fun getUnitsLabel(): String =
        if (isMetric()) {
            context.getString(StringResources.metricDistanceUnit)
        } else {
            context.getString(StringResources.imperialDistanceUnit)
        }

    /**
     * Reads the preference on every call, so a unit change applies to the next formatted results.
     */
    private fun isMetric() = MeasurementSystem.isMetric(prefRepository)


}
