/*
 * Drives a location search screen by turning query edits, submits and clicks into
 * SearchScreenState values. Assigning state always calls the update callback, which the owning
 * screen sets to redraw. Searches run as a single debounced coroutine job on the main scope, and a
 * new query cancels the one before it. Results are mapped with the current unit preference, and
 * the chosen items are recorded through the recent-search repository.
 */
package com.ralnovik.android.common.auto.presenter

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import com.ralnovik.android.search.repository.RecentSearchRepository
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import com.ralnovik.android.myradarpro.R.string as StringResources
import searchmapping.toSearchResultLocation
import state.SearchScreenState

// TODO: should lifetime be Session?  Distributed among Screens?  Or Application?
//       or should presenters exist in the first place?
// TODO: Testing
class LocationSearchPresenter(
    private val context: Context,
    private val mainCoroutineScope: CoroutineScope,
    private val prefRepository: PrefRepository,
    private val locationSearchRepository: LocationSearchRepository,
    private val recentSearchRepository: RecentSearchRepository
) {
    private val noResultsMessage = context.getString(StringResources.searchNoResults)
    private val errorMessage = context.getString(StringResources.searchError)

    /**
     * Starts as a no-op, so state changes made before a screen assigns this callback redraw
     * nothing.
     */
    var update: () -> Unit = { }
    var searchJob: Job? = null
    private val results = mutableListOf<SearchResult.LocationSearchResult>()
    var state: SearchScreenState = SearchScreenState.Idle
        set(value) {
            field = value
            update()
        }

    private fun isMetricUnits() = MeasurementSystem.isMetric(prefRepository)
    private fun getUnitsLabel() =
        if (isMetricUnits()) context.getString(StringResources.unitsMetric)
        else context.getString(StringResources.unitsImperial)

    fun clearResults() {
        searchJob?.cancel()
        results.clear()
        state = SearchScreenState.Idle
        update()
    }

    fun resetToIdle(): Boolean {
        // Returns false when the state is already Idle, so the caller can tell whether anything
        // was reset.
        if (state is SearchScreenState.Idle) return false

        state = SearchScreenState.Idle
        return true
    }

    fun onQueryChanged(query: String) {
        // Queries of one or two characters leave the state unchanged. For example, "ab" neither
        // searches nor clears.
        if (query.length >= 3) {
            search(query)
        } else if (query.isEmpty()) {
            clearResults()
        }
    }

    fun onRecentSearchesClicked() {
        Logger.log("onRecentSearchesClicked")
        state = SearchScreenState.RecentDestinations(recentSearches)
    }

    fun onResultClicked(item: SearchResult.LocationSearchResult) {
        Logger.log("onResultClicked: $item")
        recentSearchRepository.updateRecentSearches(item)
    }

    fun onResultClickedDelivered() {
        Logger.log("onResultClickedDelivered")
        state = SearchScreenState.Idle
    }

    /**
     * Explicit submits use the same 300 ms delay and cancellation, but they pass isTypeahead as
     * false to the repository.
     */
    fun submitSearch(query: String) = search(query, isTypeahead = false)

    val recentSearches get() = recentSearchRepository.getRecentSearchesSnapshot()

    private fun search(query: String, isTypeahead: Boolean = true) {
        // Loading is set before the delay, so the screen shows it immediately even if this job is
        // later cancelled.
        state = SearchScreenState.Loading

        // If the previous job is cancelled during its delay, its search never starts, so rapid
        // typing issues only the last query.
        searchJob?.cancel()
        searchJob = mainCoroutineScope.launch {
            // delay a bit for when typing an actual message, so it doesn't spam search calls
            delay(300.milliseconds)
            Logger.log("Starting search: $query")
            locationSearchRepository.placeNameSearch(query, isTypeahead).apply {
                onSuccess { placeNames ->
                    Logger.log("Search success")
                    results.clear()
                    results.addAll(placeNames.map { it.toSearchResultLocation(isMetricUnits(), getUnitsLabel(), query) })
                    state = if (placeNames.isEmpty()) {
                        SearchScreenState.NoResults(noResultsMessage)
                    } else {
                        // The state holds the shared results list, which the next successful or
                        // failed search clears in place.
                        SearchScreenState.SearchResults(results)
                    }
                }
                onFailure {
                    Logger.log("Search failure")
                    // Cancellation means a newer search has taken over, so its Loading state is
                    // left alone.
                    if (it !is CancellationException) {
                        results.clear()
                        state = SearchScreenState.Error(errorMessage)
                    }
                }
            }
        }
    }
}
