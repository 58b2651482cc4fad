/*
 * Retrofit interface for the score API. Both GET calls build their path from the fixed root and
 * version constants plus orgId and userId path values, send a JSON content-type header, and return
 * an unexecuted Call that yields a ScoreSchema.
 */
package com.selrator.appex.score.networking.endpoint

import com.selrator.appex.core.api.schema.score.ScoreSchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

@JvmSuppressWildcards
interface ScoreEndpoint {
    companion object {
        private const val ROOT_NAME = "drivinginsights"
        private const val ROOT_NAME_VERSION = "v1"
    }

    // /////////////////////////////////////////////
    // Score
    // /////////////////////////////////////////////
    @Headers("Content-Type: application/json")
    @GET("${ROOT_NAME}/${ROOT_NAME_VERSION}/orgs/{orgId}/users/{userId}/score")
    fun queryScore(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>

    /**
     * Same parameters and response type as queryScore; only the final user-score path segment
     * differs.
     */
    @Headers("Content-Type: application/json")
    @GET("${ROOT_NAME}/${ROOT_NAME_VERSION}/orgs/{orgId}/users/{userId}/user-score")
    fun querySimpleScore(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String
    ): Call<ScoreSchema>
}
