/*
 * Declares a Retrofit GET on the relative path forecast that sends each map entry as a query
 * parameter and returns a Forecast.
 */
package com.ralnovik.android.myradar.forecast.api

import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Defines API to retrieve weather forecast
 */
interface ForecastApi {

    @GET("forecast")
    suspend fun getForecast(@QueryMap coordinatesUnitsMap: Map<String, String>): Forecast

    companion object
}
