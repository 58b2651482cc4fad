/*
 * Declares the Retrofit calls for the trip service: reading one trip, that trip's events or
 * geopoints, or a date-bounded page of trip summaries, plus rejecting and updating a trip. Each
 * method returns an unexecuted Call, so the caller chooses whether to run it with execute or
 * enqueue. Read calls identify the user with userId and deviceId headers, while the two write
 * calls put userId in the URL path and send a JSON body. Every path embeds ROOT_NAME_VERSION, so
 * that one constant sets the API version for all seven calls.
 */
package com.selrator.appex.intel.trips.networking.endpoint

import com.selrator.appex.core.api.schema.trips.TripDetailsSchema
import com.selrator.appex.core.api.schema.trips.TripGeopointSchema
import com.selrator.appex.core.api.schema.trips.TripRejectionSchema
import com.selrator.appex.core.api.schema.trips.TripSummarySchema
import com.selrator.appex.core.api.schema.trips.TripUpdatePropertiesSchema
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface TripsEndpoint {
    @Headers("Content-Type: application/json")
    @GET("drivingBehavior/${ROOT_NAME_VERSION}/trips/{tripId}")
    fun queryTripDetails(
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Path("tripId") tripId: String
    ): Call<TripDetailsSchema>

    @Headers("Content-Type: application/json")
    @GET("drivingBehavior/${ROOT_NAME_VERSION}/trips/{tripId}/events")
    fun queryTripDetailsWithEvents(
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Path("tripId") tripId: String
    ): Call<TripDetailsSchema>

    /**
     * Overload with no limit parameter: the request carries only since, until and offset, leaving
     * the page size to the server.
     */
    @Headers("Content-Type: application/json")
    @GET("drivingBehavior/${ROOT_NAME_VERSION}/trips")
    fun queryTrips(
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Query("since") since: String,
        @Query("until") until: String,
        @Query("offset") pageNo: Int
    ): Call<TripSummarySchema>

    /**
     * pageSize is sent as limit and pageNo as offset; since and until go out as given, so the
     * caller must format them.
     */
    @Headers("Content-Type: application/json")
    @GET("drivingBehavior/${ROOT_NAME_VERSION}/trips")
    fun queryTrips(
        @Header("userId") userId: String,
        @Header("deviceId") deviceId: String,
        @Query("since") since: String,
        @Query("until") until: String,
        @Query("limit") pageSize: Int,
        @Query("offset") pageNo: Int
    ): Call<TripSummarySchema>

    /**
     * Retrofit binds by annotation, not position, so this different parameter order still produces
     * the same headers and path.
     */
    @Headers("Content-Type: application/json")
    @GET("drivingBehavior/${ROOT_NAME_VERSION}/trips/{tripId}/geopoints")
    fun fetchTripGeopoints(
        @Path("tripId") tripId: String,
        @Header("deviceId") deviceId: String,
        @Header("userId") userId: String
    ): Call<TripGeopointSchema>

    /**
     * Shares its URL with updateTrip; only POST versus PUT and the body type differ. The raw
     * ResponseBody must be read and closed by the caller.
     */
    @Headers("Content-Type: application/json")
    @POST("drivingbehavior/${ROOT_NAME_VERSION}/users/{userId}/trips/{tripId}")
    fun rejectTrip(
        @Path("userId") userId: String,
        @Path("tripId") tripId: String,
        @Body properties: TripRejectionSchema
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json")
    @PUT("drivingbehavior/${ROOT_NAME_VERSION}/users/{userId}/trips/{tripId}")
    fun updateTrip(
        @Path("userId") userId: String,
        @Path("tripId") tripId: String,
        @Body properties: TripUpdatePropertiesSchema
    ): Call<ResponseBody>

    companion object {
        // Must stay const, because annotation arguments need compile-time constants to be used in
        // the string templates above.
        private const val ROOT_NAME_VERSION = "v3"
    }
}
