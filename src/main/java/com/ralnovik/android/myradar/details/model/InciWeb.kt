/*
 * Holds one InciWeb entry decoded from JSON with capitalised keys mapped through SerialName; any
 * missing key leaves its field null.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InciWeb(
    @SerialName("Description") val description: String? = null,
    @SerialName("Id") val id: String? = null,
    @SerialName("Link") val link: String? = null,
    @SerialName("Title") val title: String? = null
)
