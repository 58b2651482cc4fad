/*
 * Models search results as a serializable sealed hierarchy: a place result carrying its query,
 * plus two field-less singleton cases.
 */
package com.ralnovik.android.search.model

import android.location.Location
import com.ralnovik.android.net.LocationSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed class SearchResult {

    @Serializable
    data class LocationSearchResult(
        val id: String,
        val name: String,
        val address: String,
        @Serializable(with = LocationSerializer::class)
        val location: Location?,
        val query: String,
    ) : SearchResult() {

        /**
         * Uses the data-class hashCode over all five constructor properties, so results with equal
         * fields share a key.
         */
        val searchKey: String
            get() = "lsearch-${hashCode()}"
    }

    @Serializable
    data object MyLocation : SearchResult()

    @Serializable
    data object NoLocation : SearchResult()
}
