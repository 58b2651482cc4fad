/*
 * Wraps one alert so JSON nesting it under a properties key decodes.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable

@Serializable
class WeatherAlertDetailsContainer(
    val properties: WeatherAlertDetails
)
