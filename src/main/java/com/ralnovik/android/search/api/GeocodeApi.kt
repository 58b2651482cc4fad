package com.ralnovik.android.search.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Place-name search (GeocoderFactory builds it on the geocoding host). Null coordinates are left
 * out of the query, so a search without a stored location is sent without a position.
 */
interface GeocodeApi {
    @GET("search")
    suspend fun callSearch(
        @Header("x-api-key") apiKey: String,
        @Query("query") query: String,
        @Query("typeahead") isTypeAhead: Boolean,
        @Query("language") locale: String,
        @Query("lat") lat: Double? = null,
        @Query("lon") lon: Double? = null
    ): AcmeSearchResponse
}
