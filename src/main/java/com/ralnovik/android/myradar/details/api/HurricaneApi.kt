package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.HurricaneDetails

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

interface HurricaneApi {
    @f_2
    suspend fun getHurricaneDetails(@y_2 detailsUrl: String): HurricaneDetails

    /**
     * The empty companion object lets extension functions be declared on HurricaneApi.Companion.
     */
    companion object
}
