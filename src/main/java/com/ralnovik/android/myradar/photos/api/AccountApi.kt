/*
 * Retrofit endpoint that deletes the caller's account, sending the bearer token as the
 * Authorization header.
 */
package com.ralnovik.android.myradar.photos.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Header

interface AccountApi {

    @DELETE("v1/accounts")
    suspend fun deleteAccount(@Header("Authorization") bearerJwt: String): Response<ResponseBody>

    companion object
}
