/*
 * Serializable nowcast read from the JSON keys text and timesteps, where missing keys leave null.
 */
package com.ralnovik.android.myradar.forecast.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NowCast(
    @SerialName("text") val summary: String? = null,
    @SerialName("timesteps") val timeSteps: List<TimeStep>? = null
)
