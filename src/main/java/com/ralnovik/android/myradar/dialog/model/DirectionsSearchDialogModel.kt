/*
 * Carries an index and the current search result for a fullscreen directions dialog.
 */
package com.ralnovik.android.myradar.dialog.model

import com.ralnovik.android.search.model.SearchResult

class DirectionsSearchDialogModel(
    val index: Int,
    val currentSearchResult: SearchResult
) : FullscreenDialogModel("directions_search")
