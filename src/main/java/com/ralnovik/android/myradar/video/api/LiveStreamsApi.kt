/*
 * Declares Retrofit suspend endpoints under one published-livestreams path: reading a video's
 * viewer count, registering a device as a viewer, and listing published livestreams as a String
 * body, with or without a test-data query flag.
 */
package com.ralnovik.android.myradar.video.api

import com.ralnovik.android.myradar.video.model.FetchViewerCountResult
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Response

interface LiveStreamsApi {
    companion object {
        /**
         * Shared base path; every route below is built from it.
         */
        private const val VIDEO_LIVESTREAMS_PUBLISHED = "v2/livestreams/published"
    }


    @GET("$VIDEO_LIVESTREAMS_PUBLISHED/{videoId}/viewers/count")
    suspend fun fetchViewerCount(@Path("videoId") videoId: String): FetchViewerCountResult

    @PUT("$VIDEO_LIVESTREAMS_PUBLISHED/{videoId}/viewers/{deviceId}")
    suspend fun addViewer(
        @Path("videoId") videoId: String,
        @Path("deviceId") deviceId: String
    ): Response<Unit>

    @GET(VIDEO_LIVESTREAMS_PUBLISHED)
    suspend fun fetchLiveStreams(): Response<String>

    /**
     * Same route as fetchLiveStreams; the default true means a no-argument call always sends
     * request-test-data=true.
     */
    @GET(VIDEO_LIVESTREAMS_PUBLISHED)
    suspend fun fetchLiveStreamsOrTestData(
        @Query("request-test-data") requestTestData: Boolean = true
    ): Response<String>

}
