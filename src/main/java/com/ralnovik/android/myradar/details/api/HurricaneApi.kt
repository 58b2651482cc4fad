/*
 * Declares one GET whose URL the caller supplies through @Url. It yields the hurricane details
 * parsed from the response.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.HurricaneDetails

import retrofit2.http.GET
import retrofit2.http.Url

interface HurricaneApi {
    @GET
    suspend fun getHurricaneDetails(@Url detailsUrl: String): HurricaneDetails

    companion object
}
