/*
 * Retrofit service sending GET requests to the base URL with caller-supplied query parameters and
 * returning each raw response body as a String.
 */
package com.ralnovik.android.myradar.aviation.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FlightSearchApi {
    @GET(".")
    suspend fun searchFlights(
        @QueryMap queryMap: Map<String, String>
    ): Response<String>

    @GET(".")
    suspend fun searchFlightsAlt(
        @QueryMap queryMap: Map<String, String>
    ): Response<String>

    companion object
}
