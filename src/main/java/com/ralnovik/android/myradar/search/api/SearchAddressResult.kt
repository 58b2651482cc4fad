/*
 * Serializable wrapper holding the list of address search result items.
 */
package com.ralnovik.android.myradar.search.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchAddressResult(val results: List<SearchAddressResultItem>)
