/*
 * A search result for a point of interest, with its POI details, address and position, serialized
 * under the name "POI".
 */
package com.ralnovik.android.myradar.search.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("POI")
data class PoiResultItem(
    val poi: Poi,
    override val address: SearchAddress,
    override val position: Position
) : SearchAddressResultItem()
