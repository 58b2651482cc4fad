/*
 * Fetches top photos for a tile coordinate string as a raw response body, not a parsed model.
 */
package com.ralnovik.android.myradar.photos.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

interface TopPhotosApi {

    @GET("photos/topn/{tileCoord}")
    suspend fun getTopPhotos(@Path("tileCoord") tileCoord: String): ResponseBody

    companion object
}
