/*
 * Declares two GET calls whose whole target URL comes from the caller via @Url. They return
 * earthquake details or a list of related articles.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.EarthquakeDetails
import com.ralnovik.android.myradar.details.model.MyRadarArticle

import retrofit2.http.GET
import retrofit2.http.Url

interface EarthquakeApi {
    @GET
    suspend fun getEarthquakeDetails(@Url url: String): EarthquakeDetails

    @GET
    suspend fun getEarthquakeArticles(@Url url: String): List<MyRadarArticle>
}
