package com.selrator.appex.intel.user.networking.endpoint

import com.selrator.appex.core.api.schema.user.UserBehaviorRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveRequestSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSaveSchema
import com.selrator.appex.core.api.schema.user.UserBehaviorSchema
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service for the user-commutes API. Both calls POST a JSON body and put orgId and userId
 * into the path.
 */
interface UserEndpoint {

    /**
     * Query the User Behavior model for the user's commute.
     *
     * @param orgId Unique identifier of an organization.
     * @param userId Unique identifier of a user.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("user-commutes/$ROOT_NAME_VERSION/orgs/{orgId}/users/{userId}/commute-query")
    fun queryUserBehavior(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Body request: UserBehaviorRequestSchema
    ): Call<UserBehaviorSchema>

    /**
     * Save a commute to the User Behavior model.
     *
     * @param orgId Unique identifier of an organization.
     * @param userId Unique identifier of a user.
     */
    @Headers(CONTENT_TYPE_JSON)
    @POST("user-commutes/$ROOT_NAME_VERSION/orgs/{orgId}/users/{userId}/commute-query/save")
    fun saveCommute(
            @Path("orgId") orgId: String,
            @Path("userId") userId: String,
            @Body request: UserBehaviorSaveRequestSchema
    ): Call<UserBehaviorSaveSchema>

    private companion object {
        // Used in both request paths, so changing it moves both endpoints together.
        const val ROOT_NAME_VERSION = "v2"
        // Written as "Name: value" because Retrofit's @Headers expects that form.
        const val CONTENT_TYPE_JSON = "Content-Type: application/json"
    }
}
