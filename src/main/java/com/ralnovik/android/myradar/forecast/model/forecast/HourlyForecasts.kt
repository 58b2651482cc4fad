/*
 * Wraps a JSON object whose values array holds the hourly entries, in order.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import kotlinx.serialization.Serializable

@Serializable
data class HourlyForecasts(
    val values: List<HourlyForecast>
)
