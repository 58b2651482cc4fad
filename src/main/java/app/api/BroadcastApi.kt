/*
 * Declares a suspending GET of the broadcast endpoint, returning the raw string response.
 */
package app.api

import retrofit2.Response
import retrofit2.http.GET

interface BroadcastApi {

    @GET("api/v1/broadcast")
    suspend fun fetchBroadcast(): Response<String>

    companion object
}
