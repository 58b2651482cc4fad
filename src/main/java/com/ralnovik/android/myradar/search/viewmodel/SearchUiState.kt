package com.ralnovik.android.myradar.search.viewmodel

/**
 * What the location search shows besides its results: nothing special, a no-results message or
 * an error message.
 */
sealed class SearchUiState {
    data object Idle : SearchUiState()
    data class NoResults(val message: String) : SearchUiState()
    data class Error(val message: String) : SearchUiState()
}
