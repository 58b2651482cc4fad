/*
 * Declares one GET to a fixed relative path, resolved against the Retrofit base URL. It returns
 * the list of historical cyclones.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclone

import retrofit2.http.GET

interface HistoricalCycloneApi {
    @GET("v2/cyclones/historical/full")
    suspend fun getHistoricalCyclones(): List<HistoricalCyclone>

    companion object
}
