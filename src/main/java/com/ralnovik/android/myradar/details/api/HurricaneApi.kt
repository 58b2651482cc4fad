package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.HurricaneDetails

import kn.f_2
import kn.y_2

interface HurricaneApi {
    @f_2
    suspend fun getHurricaneDetails(@y_2 detailsUrl: String): HurricaneDetails

    /**
     * The empty companion object lets extension functions be declared on HurricaneApi.Companion.
     */
    companion object
}
