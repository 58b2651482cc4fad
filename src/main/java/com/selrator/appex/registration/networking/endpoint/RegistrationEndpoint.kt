/*
 * Declares the Retrofit calls for registration: data sale opt-out, device enrollment, fetching an
 * enrollment token and unenrolling a device. Each method returns an unexecuted Call, and the
 * caller supplies the bearer token where one is needed. Relative paths resolve against whichever
 * Retrofit instance creates the service.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.registration.DataSaleOptOutRequest
import com.selrator.appex.core.api.schema.registration.EnrollSchema
import com.selrator.appex.core.api.schema.registration.EnrollmentTokenSchema
import com.selrator.appex.core.api.schema.registration.SessionSchema
import com.selrator.appex.core.api.schema.registration.SessionUnenrollSchema
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit service interface for registration network calls.
 */

interface RegistrationEndpoint {
    companion object {
        /** Endpoint Version */
        private const val ENDPOINT_VERSION = "v2"

        private const val CONTENT_TYPE_JSON = "Content-Type: application/json"

        private const val CONTENT_TYPE_FORM = "Content-Type: application/x-www-form-urlencoded"
    }

    /**
     * This path sits outside the enrollment prefix but uses the same version segment.
     */
    @POST(value = "arity-customer-targeting/$ENDPOINT_VERSION/opt-out-user")
    @Headers(CONTENT_TYPE_JSON)
    fun dataSaleOptOut(
        @Header(value = "Authorization") bearerToken: String,
        @Body request: DataSaleOptOutRequest,
    ): Call<ResponseBody>

    @POST(value = "enrollment/$ENDPOINT_VERSION/enrollment")
    @Headers(CONTENT_TYPE_JSON)
    fun enrollDevice(
        @Header(value = "Authorization") bearerToken: String,
        @Body content: EnrollSchema,
    ): Call<SessionSchema>

    /**
     * Sends no Authorization header, and the raw body must already be form-encoded to match the
     * declared content type.
     */
    @POST(value = "platform/oauth/enrollment/v1/token")
    @Headers(CONTENT_TYPE_FORM)
    fun fetchEnrollmentToken(
        @Body requestBody: RequestBody
    ): Call<EnrollmentTokenSchema>

    /**
     * Uses PUT with no body, so only the token and the path IDs identify the device.
     */
    @PUT(value = "enrollment/$ENDPOINT_VERSION/orgs/{orgId}/users/{userId}/unenrollment")
    @Headers(CONTENT_TYPE_JSON)
    fun unenrollDevice(
        @Header(value = "Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
    ): Call<SessionUnenrollSchema>
}
