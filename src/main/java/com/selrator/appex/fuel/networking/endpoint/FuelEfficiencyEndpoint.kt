/*
 * Describes, as Retrofit declarations, two GET requests for fuel-efficiency insights keyed by
 * orgId and userId; each returns an unexecuted Call that decodes to FuelEfficiencySchema.
 */
package com.selrator.appex.fuel.networking.endpoint

import com.selrator.appex.core.api.schema.fuelefficiency.FuelEfficiencySchema
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface FuelEfficiencyEndpoint {
    /**
     * since is sent as a query parameter, and nothing is requested until the caller executes or
     * enqueues the returned Call.
     */
    @GET("fuelefficiency/v2/insights/{orgId}/fuel/{userId}")
    @Headers("Content-Type: application/json")
    fun queryFuelEfficiency(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Query("since") since: String
    ): Call<FuelEfficiencySchema>

    @GET("fuelefficiency/v2/insights/{orgId}/fuel/{userId}/{tripId}")
    @Headers("Content-Type: application/json")
    fun queryFuelEfficiencyForTrip(
        @Path("orgId") orgId: String,
        @Path("userId") userId: String,
        @Path("tripId") tripId: String
    ): Call<FuelEfficiencySchema>
}
