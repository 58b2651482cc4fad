/*
 * Declares the Flightwise endpoints. Each call takes the full Authorization header value plus one
 * path segment and returns a Response, so callers check status before reading the body.
 */
package com.ralnovik.android.myradar.aviation.api

import com.ralnovik.android.myradar.aviation.model.FlightSearchResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface FlightwiseApi {

    @GET("/mr/{flightId}/cot")
    suspend fun getFlightDetails(
        @Header("Authorization") token: String,
        @Path("flightId") flightId: String
    ): Response<FlightSearchResult>

    // Airport Status
    @GET("/v2/MyRadar/airport/status/Deprecated/{airportCode}")
    suspend fun fetchAirportStatus(
        @Header("Authorization") token: String,
        @Path("airportCode") airportCode: String
    ): Response<String>

    /**
     * With no leading slash, this path resolves relative to the base URL's path, unlike the two
     * above.
     */
    @GET("MyRadar/{airportCode}/InOutBound")
    suspend fun fetchAirportTraffic(
        @Header("Authorization") token: String,
        @Path("airportCode") airportCode: String
    ): Response<String>

    companion object {}
}
