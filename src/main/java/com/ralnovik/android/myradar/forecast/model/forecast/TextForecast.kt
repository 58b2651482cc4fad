/*
 * Serializable holder for a forecast's optional heading and body text.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import kotlinx.serialization.Serializable

@Serializable
data class TextForecast(
    val body: String? = null,
    val heading: String? = null
)
