package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.myradar.details.model.WildfireDetails

import retrofit2.http.GET
import retrofit2.http.Url

interface WildfireApi {
    @GET
    suspend fun getWildfireDetails(@Url url: String): WildfireDetails

    /**
     * DetailScreenDataSource logs any failure here with Timber.d and replaces it with an empty
     * list.
     */
    @GET
    suspend fun getWildfireArticles(@Url url: String): List<MyRadarArticle>
}
