/*
 * A search result for a geographic place, holding an address and a position. "Geography" is the
 * name that kotlinx.serialization uses for this subtype.
 */
package com.ralnovik.android.myradar.search.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Geography")
data class GeographyResultItem(override val address: SearchAddress, override val position: Position) : SearchAddressResultItem()
