package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.myradar.details.model.WildfireDetails

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

interface WildfireApi {
    @f_2
    suspend fun getWildfireDetails(@y_2 url: String): WildfireDetails

    /**
     * DetailScreenDataSource passes any failure here to a_2.a.a and replaces it with an empty
     * list.
     */
    @f_2
    suspend fun getWildfireArticles(@y_2 url: String): List<MyRadarArticle>
}
