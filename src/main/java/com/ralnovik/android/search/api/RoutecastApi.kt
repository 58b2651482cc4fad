package com.ralnovik.android.search.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Route between two "lat,lon" points. The raw Response is returned so that the caller can tell
 * the rate-limit (460) and unavailable (461) codes apart.
 */
interface RoutecastApi {
    @GET("route")
    suspend fun callSearch(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("heading") vehicleHeading: Int? = null
    ): Response<AcmeRouteSearchResponse>

    /**
     * The same route as its JSON text, which the car's navigation engine reads whole.
     */
    @GET("route")
    suspend fun callRoute(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("heading") vehicleHeading: Int? = null
    ): Response<ResponseBody>
}
