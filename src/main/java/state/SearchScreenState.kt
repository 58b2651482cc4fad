package state

import com.ralnovik.android.search.model.SearchResult.LocationSearchResult

/**
 * What the car's search screen shows: set by LocationSearchPresenter, read by SearchScreen.
 */
sealed class SearchScreenState {
    data object Idle : SearchScreenState()
    data object Loading : SearchScreenState()
    data class RecentDestinations(val destinations: List<LocationSearchResult>) : SearchScreenState()
    data class SearchResults(val searchResults: List<LocationSearchResult>) : SearchScreenState()
    data class NoResults(val message: String) : SearchScreenState()
    data class Error(val message: String) : SearchScreenState()
}
