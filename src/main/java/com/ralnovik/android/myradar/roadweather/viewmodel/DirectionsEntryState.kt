/*
 * Serializable directions entry pairing an integer id and a title with a search result.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel

import com.ralnovik.android.search.model.SearchResult
import kotlinx.serialization.Serializable

@Serializable
data class DirectionsEntryState(
    val id: Int,
    val title: String,
    val locationResult: SearchResult
)
