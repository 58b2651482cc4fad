/*
 * Serializable address holding free-form text, with country optional when decoding.
 */
package com.ralnovik.android.myradar.search.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchAddress(val freeformAddress: String, val country: String = "")
