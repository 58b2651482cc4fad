/*
 * One flight search hit decoded by kotlinx.serialization; every property defaults to null, so JSON
 * lacking any of these keys still decodes.
 */
package com.ralnovik.android.myradar.aviation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlightSearchResult(
    @SerialName("CurrentStatus") val currentStatus: Int? = null,
    @SerialName("FlightId") val flightId: String? = null,
    val id: String? = null,
    @SerialName("Owner") val owner: String? = null,
    @SerialName("Type") val type: String? = null
)
