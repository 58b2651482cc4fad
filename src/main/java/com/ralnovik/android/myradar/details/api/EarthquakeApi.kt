package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.EarthquakeDetails
import com.ralnovik.android.myradar.details.model.MyRadarArticle

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

interface EarthquakeApi {
    @f_2
    suspend fun getEarthquakeDetails(@y_2 url: String): EarthquakeDetails

    /**
     * DetailScreenDataSource turns failures here into an empty list, but detail failures still
     * reach its caller.
     */
    @f_2
    suspend fun getEarthquakeArticles(@y_2 url: String): List<MyRadarArticle>
}
