/*
 * Builds forecast and radar image requests from a device location. fetchForecast combines the
 * location, the unit preference and the device language into the query map ForecastApi expects,
 * then runs the call on the IO dispatcher. A Location extension in the companion builds a static
 * radar image URL with clamped dimensions.
 */
package com.ralnovik.android.myradar.forecast.api

import android.location.Location
import android.net.Uri
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.model.units.MeasurementSystem
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
class ForecastDataSource(
    private val forecastApi: ForecastApi,
    private val prefRepository: PrefRepository
) {

    suspend fun fetchForecast(location: Location): Forecast {
        // Any non-metric preference maps to "us", so only these two unit strings are ever sent.
        val units = if (MeasurementSystem.isMetric(prefRepository)) "metric" else "us"
        // Locale.US keeps a dot separator whatever the device locale, and coordinates are rounded
        // to two decimals: 37.77493 becomes "37.77".
        val lat = String.format(Locale.US,"%.2f", location.latitude)
        val lon = String.format(Locale.US, "%.2f",location.longitude)

        val map = mapOf(
            "lat" to lat,
            "lon" to lon,
            "units" to units,
            "lang" to languageCode
        )

        // The request runs on the IO dispatcher, and the caller resumes in its own context with
        // the result or the thrown exception.
        return withContext(Dispatchers.IO) {
            forecastApi.getForecast(map)
        }
    }

    /**
     * Only Spanish and English pass through, and any other device language, such as "fr", falls
     * back to "en".
     */
    val languageCode: String
        get() {
            val languageCode = Locale.getDefault().language.take(2)
            return when (languageCode) {
                "es", "en" -> languageCode
                else -> "en"
            }
        }

    companion object {
        fun Location.generateRadarImageUrl(
            baseUrl: String,
            widthPx: Int,
            heightPx: Int,
            largeText: Boolean,
            animated: Boolean = false,
            zoom: Int = 8
        ): String {

            // Keeps one to three fraction digits with a dot separator: 37.77493 becomes "37.775"
            // and 12.0 becomes "12.0".
            val df = DecimalFormat("##0.0##", DecimalFormatSymbols.getInstance(Locale.US))
            val lat = df.format(latitude)
            val lng = df.format(longitude)

            // Clamps the size to 100..1920 by 100..1080, so 2500x50 is sent as 1920x100, while the
            // log below shows the unclamped values.
            val w = widthPx.coerceIn(100, 1920).toString()
            val h = heightPx.coerceIn(100, 1080).toString()

            Timber.d("generateRadarImageUrl -> widthPx: $widthPx, heightPx: $heightPx")

            // staticradar is appended after any path already in baseUrl, and the booleans are
            // encoded as "1" or "0".
            return Uri.parse(baseUrl).buildUpon()
                .appendPath("staticradar")
                .appendQueryParameter("lat", lat)
                .appendQueryParameter("lng", lng)
                .appendQueryParameter("zoom", zoom.toString())
                .appendQueryParameter("width", w)
                .appendQueryParameter("height", h)
                .appendQueryParameter("animated", if (animated) "1" else "0")
                .appendQueryParameter("largetext", if (largeText) "1" else "0")
                .build().toString()
        }

    }
}
