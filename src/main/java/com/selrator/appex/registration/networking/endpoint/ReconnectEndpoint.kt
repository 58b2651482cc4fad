/*
 * Declares a Retrofit call that posts a reconnect request for a user within an org to the
 * enrollment reactivation path. The bearer token goes into the Authorization header exactly as
 * given. The caller runs or enqueues the returned Call.
 */
package com.selrator.appex.registration.networking.endpoint

import com.selrator.appex.core.api.schema.registration.ReconnectRequestSchema
import com.selrator.appex.core.api.schema.registration.ReconnectResponseSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service interface for registration network calls.
 */

interface ReconnectEndpoint {
    companion object {
        /** Endpoint Version */
        private const val ENDPOINT_VERSION = "v2"
    }

    /**
     * Resolves against the Retrofit base URL as
     * enrollment/v2/orgs/{orgId}/users/{userId}/reactivation.
     */
    @POST(value = "enrollment/$ENDPOINT_VERSION/orgs/{orgId}/users/{userId}/reactivation")
    @Headers("Content-Type: application/json")
    fun reconnectSession(
        @Header(value = "Authorization") bearerToken: String,
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: ReconnectRequestSchema
    ): Call<ReconnectResponseSchema>
}
