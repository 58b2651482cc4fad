/*
 * Serializable wrapper holding the list of daily forecast entries.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import kotlinx.serialization.Serializable

@Serializable
data class DailyForecasts(
        val values: List<DailyForecast>
)
