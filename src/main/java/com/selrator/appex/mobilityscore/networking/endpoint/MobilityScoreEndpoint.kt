/*
 * Retrofit interface for the mobility-score service, plus the Koin module that builds it from the
 * authenticated networking instance.
 */
package com.selrator.appex.mobilityscore.networking.endpoint

import com.selrator.appex.core.api.schema.mobilityscore.MobilityScoreDataSchema
import com.selrator.appex.core.networking.Networking
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface MobilityScoreEndpoint {
    /**
     * Retrofit leaves out a null query value, so without until the request carries only since.
     * Both path ids are filled into the URL.
     */
    @Headers("Content-Type: application/json")
    @GET("mobilityscore/v1/insights/{orgId}/users/{deviceId}")
    fun queryMobilityScore(
        @Path("orgId") orgId: String,
        @Path("deviceId") deviceId: String,
        @Query("since") since: String,
        @Query("until") until: String? = null
    ): Call<MobilityScoreDataSchema>

    /**
     * The per-trip query answers with the same schema as the ranged one.
     */
    @Headers("Content-Type: application/json")
    @GET("mobilityscore/v1/insights/{orgId}/users/{deviceId}/trips/{tripId}")
    fun queryMobilityScoreForTrip(
        @Path("orgId") orgId: String,
        @Path("deviceId") deviceId: String,
        @Path("tripId") tripId: String
    ): Call<MobilityScoreDataSchema>
}

/**
 * A networking instance passed in takes the place of the one registered as "NetworkingWithAuth".
 */
internal fun fetchMobilityProviderModule(networking: Networking? = null): Module = module {
    // The endpoint is created once, on first resolve, and bound to the interface type.
    single {
        (networking ?: get<Networking>(named("NetworkingWithAuth"))).create(MobilityScoreEndpoint::class.java)
    } bind MobilityScoreEndpoint::class
}
