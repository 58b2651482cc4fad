/*
 * Declares one GET to a caller-given URL that returns a container. DetailScreenDataSource reads
 * only its properties.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.WeatherAlertDetailsContainer

import retrofit2.http.GET
import retrofit2.http.Url

interface WeatherAlertApi {
    @GET
    suspend fun getWeatherAlerts(@Url url: String): WeatherAlertDetailsContainer
}
