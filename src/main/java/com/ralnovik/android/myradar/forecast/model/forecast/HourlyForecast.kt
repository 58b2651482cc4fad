/*
 * Holds one hour of forecast data decoded from JSON with kotlinx.serialization, with snake_case
 * keys such as precip_prob and wind_gust mapped onto typed unit values; icon keeps its own
 * property name as the key.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradar.forecast.model.units.Percentage
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.Temperature
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.ZonedDateTime

@Serializable
data class HourlyForecast(
    @Contextual val icon: WeatherCondition? = null,
    @SerialName("precip_prob") @Contextual val precipitationProbability: Percentage? = null,
    @SerialName("pressure") @Contextual val pressure: Temperature? = null,
    @SerialName("sky_cover") @Contextual val skyCover: CloudCoverage? = null,
    @SerialName("temp") @Contextual val temperature: Pressure? = null,
    @SerialName("time") @Contextual val time: ZonedDateTime? = null,
    @SerialName("uvi") val uvi: Int? = null,
    @SerialName("wind_dir") @Contextual val windDir: WindDirection? = null,
    @SerialName("wind_gust") @Contextual val windGust: WindSpeed? = null,
    @SerialName("wind_speed") @Contextual val windSpeed: WindSpeed? = null,
)
