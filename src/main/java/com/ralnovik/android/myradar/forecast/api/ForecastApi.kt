package com.ralnovik.android.myradar.forecast.api

import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import retrofit2.http.GET as f_2
import retrofit2.http.QueryMap as u_2

/**
 * Defines API to retrieve weather forecast
 */
interface ForecastApi {

    /**
     * ForecastDataSource builds this map with lat, lon, units and lang keys.
     */
    @f_2("forecast")
    suspend fun getForecast(@u_2 coordinatesUnitsMap: Map<String, String>): Forecast

    companion object
}
