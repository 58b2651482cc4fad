/*
 * Describes a forecast payload decoded with kotlinx.serialization, mapping the short JSON keys
 * onto current, hourly, daily, text and optional nowcast sections. The time zone field is
 * contextual, so decoding needs a ZoneId serializer registered in the serializers module.
 * Coordinates stay nullable, and an Android Location is built from them lazily on first access.
 */
package com.ralnovik.android.myradar.forecast.model.forecast

import android.location.Location
import com.ralnovik.android.myradar.forecast.model.NowCast
import java.time.ZoneId
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Forecast (
        @SerialName("lat")
        val latitude: Double? = null,
        @SerialName("lon")
        val longitude: Double? = null,
        @SerialName("tz")
        @Contextual
        val timeZone: ZoneId? = null,
        @SerialName("tz_offset")
        val timeZoneOffset: Double? = null,
        @SerialName("currently")
        val currentConditions: CurrentConditions,
        @SerialName("hourly")
        val hourlyForecasts: HourlyForecasts,
        @SerialName("daily")
        val dailyForecasts: DailyForecasts,
        @SerialName("text_forecast")
        val textForecasts: List<TextForecast>,
        @SerialName("nowcast")
        val nowCast: NowCast? = null
) {

    // Built only when both coordinates are present
    val location: Location? by lazy {
        // Copied into locals because inside the apply block below, latitude and longitude resolve
        // to the Location's own properties.
        val lat = this@Forecast.latitude
        val lon = this@Forecast.longitude
        // Missing either coordinate yields null, for example lat 51.5 with lon absent.
        if (lat == null || lon == null) null
        else Location("").apply {
            latitude = lat
            longitude = lon
        }
    }
}
