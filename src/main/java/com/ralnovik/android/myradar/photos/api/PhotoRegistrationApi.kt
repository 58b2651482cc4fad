package com.ralnovik.android.myradar.photos.api

import com.ralnovik.android.myradar.photos.model.PhotoRegistrationRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call returns the raw Response, so a non-2xx status does not throw and callers must check
 * it themselves. Paths are relative to the base URL and mix v1 and v2 endpoints.
 */
interface PhotoRegistrationApi {
    /**
     * This empty companion lets extension functions be declared on PhotoRegistrationApi.Companion.
     */
    companion object

    /**
     * Register this device for photos.
     * @param photoRegistrationRequest, the registration request body
     */
    @POST("v2/registrations")
    suspend fun registerPhoto(
        @Body photoRegistrationRequest: PhotoRegistrationRequest
    ): Response<ResponseBody>

    /**
     * Make the necessary web request to delete previous photo registrations.
     * @param deviceToken, the device uuid that is used as a token
     */
    @DELETE("v2/registrations/{deviceToken}")
    suspend fun deleteRegistration(
        @Path(value = "deviceToken") deviceToken: String
    ): Response<ResponseBody>

    /**
     * Make the necessary web request to authorize a token.
     * @param token, the token to authorize
     */
    @GET("v1/authorize/{token}")
    suspend fun authorizeToken(
        @Path(value = "token") token: String
    ): Response<ResponseBody>

    /**
     * Make the necessary web request to get registration.
     * @param token, the device uuid that is used as a token
     */
    @GET("v2/registrations/{token}")
    suspend fun getRegistration(
        @Path(value = "token") token: String
    ): Response<ResponseBody>
}
