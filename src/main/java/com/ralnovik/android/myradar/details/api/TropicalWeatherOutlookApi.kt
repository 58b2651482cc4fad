/*
 * Declares one GET to a URL supplied by the caller via @Url. It returns the tropical weather
 * outlook details parsed from the response.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.TropicalWeatherOutlookDetails

import retrofit2.http.GET
import retrofit2.http.Url

interface TropicalWeatherOutlookApi {
    @GET
    suspend fun getTropicalWeatherOutlookDetails(@Url url: String): TropicalWeatherOutlookDetails
}
