/*
 * Sealed serializable result base; every subtype must supply an address and a position.
 */
package com.ralnovik.android.myradar.search.api

import kotlinx.serialization.Serializable

@Serializable
sealed class SearchAddressResultItem {
    abstract val searchAddress: SearchAddress
    abstract val position: Position

    companion object
}
