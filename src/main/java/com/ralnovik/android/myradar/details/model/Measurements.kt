/*
 * Models three measurement values decoded from capitalized JSON keys through SerialName.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each value is optional text, so an absent key yields null.
 */
@Serializable
data class Measurements(
    @SerialName("Calculated")
    val calculated: String? = null,
    @SerialName("Daily")
    val daily: String? = null,
    @SerialName("Discovery")
    val discovery: String? = null
)
