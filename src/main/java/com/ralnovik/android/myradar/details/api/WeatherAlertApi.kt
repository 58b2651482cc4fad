package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.WeatherAlertDetailsContainer

import kn.f_2
import kn.y_2

interface WeatherAlertApi {
    /**
     * DetailScreenDataSource passes a map item's label as url and keeps only the properties.
     */
    @f_2
    suspend fun getWeatherAlerts(@y_2 url: String): WeatherAlertDetailsContainer
}
