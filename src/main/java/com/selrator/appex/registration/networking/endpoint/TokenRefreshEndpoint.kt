/*
 * Declares a Retrofit call that posts a device ID to refresh a user's session tokens within an
 * org. It returns a Call that the caller must run.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.schema.registration.DeviceIdSchema
import com.selrator.appex.core.api.schema.registration.SessionRefreshSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service interface for registration network calls.
 */

interface TokenRefreshEndpoint {
    companion object {
        /** Endpoint Version */
        private const val ENDPOINT_VERSION = "v2"
    }

    /**
     * The refresh token travels in a custom "refresh_token" header, not in Authorization, and the
     * path resolves to enrollment/v2/orgs/{orgId}/users/{userId}/tokens/refresh.
     */
    @POST(value = "enrollment/$ENDPOINT_VERSION/orgs/{orgId}/users/{userId}/tokens/refresh")
    @Headers("Content-Type: application/json")
    fun refreshSession(
        @Header(value = "refresh_token") refreshToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body requestBody: DeviceIdSchema
    ): Call<SessionRefreshSchema>
}
