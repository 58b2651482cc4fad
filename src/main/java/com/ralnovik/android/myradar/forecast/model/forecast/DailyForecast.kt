/*
 * Models one day of a forecast as decoded from JSON with kotlinx.serialization. Each property is
 * nullable and defaults to null, so a missing key decodes to null instead of failing. Every
 * @Contextual property is decoded by a serializer looked up at runtime in the Json instance's
 * serializers module. If no serializer is registered for one of these types (ZonedDateTime or the
 * unit types), decoding fails with a SerializationException. Extremes such as sky cover and
 * temperature come paired with the ZonedDateTime at which each occurred, within the startTime to
 * endTime window.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradar.forecast.model.units.MoonPhase
import com.ralnovik.android.myradar.forecast.model.units.Percentage
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.ZonedDateTime

@Serializable
data class DailyForecast (
    @SerialName("end_time")
    @Contextual
    val endTime: ZonedDateTime? = null,
    val heading: String? = null,
    @Contextual
    val icon: WeatherCondition? = null,
    @SerialName("moon_phase")
    @Contextual
    val moonPhase: MoonPhase? = null,
    @SerialName("precip_prob")
    @Contextual
    val precipitationProbability: Percentage? = null,
    @SerialName("precip_prob_text")
    val precipitationProbabilityText: String? = null,
    @SerialName("sky_cover_min")
    @Contextual
    val skyCoverMin: CloudCoverage? = null,
    @SerialName("sky_cover_avg")
    @Contextual
    val skyCoverAvg: CloudCoverage? = null,
    @SerialName("sky_cover_max")
    @Contextual
    val skyCoverMax: CloudCoverage? = null,
    @SerialName("sky_cover_max_time")
    @Contextual
    val skyCoverMaxTime: ZonedDateTime? = null,
    @SerialName("sky_cover_min_time")
    @Contextual
    val skyCoverMinTime: ZonedDateTime? = null,
    @SerialName("start_time")
    @Contextual
    val startTime: ZonedDateTime? = null,
    @SerialName("sunrise_time")
    @Contextual
    val sunriseTime: ZonedDateTime? = null,
    @SerialName("sunset_time")
    @Contextual
    val sunsetTime: ZonedDateTime? = null,
    @SerialName("temp_max")
    @Contextual
    val tempMax: Pressure? = null,
    @SerialName("temp_max_time")
    @Contextual
    val tempMaxTime: ZonedDateTime? = null,
    @SerialName("temp_min")
    @Contextual
    val tempMin: Pressure? = null,
    @SerialName("temp_min_time")
    @Contextual
    val tempMinTime: ZonedDateTime? = null,
    @SerialName("wind_dir_avg")
    @Contextual
    val windDirAvg: WindDirection? = null,
    @SerialName("wind_gust_max")
    @Contextual
    val windGustMax: WindSpeed? = null,
    @SerialName("wind_speed_avg")
    @Contextual
    val windSpeedAvg: WindSpeed? = null
)
