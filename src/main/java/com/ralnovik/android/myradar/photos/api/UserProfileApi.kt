/*
 * Retrofit endpoints to read the user profile and change its display name. Updating returns the
 * raw Response so its status can be checked. Reading returns a parsed UserProfile, so Retrofit
 * throws on a non-2xx reply.
 */
package com.ralnovik.android.myradar.photos.api

import com.ralnovik.android.myradar.photos.model.DisplayName
import com.ralnovik.android.myradar.photos.model.UserProfile
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH

interface UserProfileApi {

    @PATCH("v1/profile")
    suspend fun updateProfile(
        @Header("Authorization") bearerJwt: String,
        @Body displayName: DisplayName
    ): Response<ResponseBody>

    @GET("v1/profile")
    suspend fun getProfile(@Header("Authorization") bearerJwt: String): UserProfile

    companion object
}
