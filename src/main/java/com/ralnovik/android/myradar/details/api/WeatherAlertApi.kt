package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.WeatherAlertDetailsContainer

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

interface WeatherAlertApi {
    /**
     * DetailScreenDataSource passes a map item's label as url and keeps only the properties.
     */
    @f_2
    suspend fun getWeatherAlerts(@y_2 url: String): WeatherAlertDetailsContainer
}
