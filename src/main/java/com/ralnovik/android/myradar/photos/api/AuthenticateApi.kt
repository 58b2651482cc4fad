/*
 * Retrofit endpoint that sends a device token as the Authorization header and returns the raw
 * authentication response.
 */
package com.ralnovik.android.myradar.photos.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface AuthenticateApi {

    @GET("v1/authenticate")
    suspend fun authenticate(@Header("Authorization") deviceToken: String): Response<ResponseBody>

    companion object
}
