/*
 * Retrofit endpoint that fetches the caller's authorizations and returns the raw Response so
 * callers can check the status code and body.
 */
package com.ralnovik.android.myradar.photos.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface AuthorizationApi {

    @GET("v1/authorizations")
    suspend fun getAuthorizations(@Header("Authorization") bearerJwt: String): Response<ResponseBody>

    companion object
}
