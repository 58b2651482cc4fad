/*
 * Models one snapshot of current weather readings for decoding with kotlinx.serialization, mapping
 * snake_case JSON keys onto Kotlin properties through SerialName. Every property is nullable and
 * defaults to null, so a payload may omit any reading.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import com.ralnovik.android.myradar.forecast.model.units.CloudCoverage
import com.ralnovik.android.myradar.forecast.model.units.Distance
import com.ralnovik.android.myradar.forecast.model.units.Percentage
import com.ralnovik.android.myradar.forecast.model.units.Pressure
import com.ralnovik.android.myradar.forecast.model.units.Temperature
import com.ralnovik.android.myradar.forecast.model.units.UnitCategory
import com.ralnovik.android.myradar.forecast.model.units.WeatherCondition
import com.ralnovik.android.myradar.forecast.model.units.WindDirection
import com.ralnovik.android.myradar.forecast.model.units.WindSpeed
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each Contextual property is resolved through the SerializersModule of the Json instance in use,
 * so a serializer for every unit type must be registered there or encoding and decoding fail.
 * Properties without SerialName keep their own names as keys. With encodeDefaults left off,
 * properties still null are left out of the output.
 */
@Serializable
data class CurrentConditions(
    val aqi: Double? = null,
    @Contextual @SerialName("aqi_category") val aqiCategory: UnitCategory? = null,
    @Contextual @SerialName("dew_point") val dewPoint: Pressure? = null,
    @Contextual @SerialName("feels_like") val feelsLike: Pressure? = null,
    @Contextual val humidity: Percentage? = null,
    @Contextual val icon: WeatherCondition? = null,
    @Contextual @SerialName("precip_prob") val precipitationProbability: Percentage? = null,
    @Contextual val pressure: Temperature? = null,
    @Contextual @SerialName("sky_cover") val skyCover: CloudCoverage? = null,
    @Contextual @SerialName("temp") val temperature: Pressure? = null,
    val uvi: Double? = null,
    @Contextual val visibility: Distance? = null,
    @Contextual @SerialName("wind_dir") val windDir: WindDirection? = null,
    @Contextual @SerialName("wind_gust") val windGust: WindSpeed? = null,
    @Contextual @SerialName("wind_speed") val windSpeed: WindSpeed? = null,
)
