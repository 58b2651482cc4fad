package com.ralnovik.android.myradar.forecast.api

import com.ralnovik.android.myradar.prefs.PrefRepository
import retrofit2.Retrofit

/**
 * Builds ForecastApi on the forecast host that WuConfig stores under "fc_base" (the WU key "fc"),
 * so that setting decides which server the forecast comes from.
 */
object ForecastApiFactory {
    const val FORECAST_BASE_PREF = "fc_base"
    const val DEFAULT_FORECAST_BASE = "fc.example/Forecast"

    /**
     * The stored value may come without a scheme ("fc.example/Forecast"): https is assumed then.
     * Retrofit needs the base to end with '/'.
     */
    fun forecastBaseUrl(storedBase: String?): String {
        val base = storedBase?.trim().takeUnless { it.isNullOrEmpty() } ?: DEFAULT_FORECAST_BASE
        val withScheme = if (base.startsWith("http://") || base.startsWith("https://")) base else "https://$base"
        return if (withScheme.endsWith("/")) withScheme else "$withScheme/"
    }

    fun provideForecastApi(builder: Retrofit.Builder, prefRepository: PrefRepository): ForecastApi =
        builder
            .baseUrl(forecastBaseUrl(prefRepository.getStringOrNull(FORECAST_BASE_PREF)))
            .build()
            .create(ForecastApi::class.java)
}
