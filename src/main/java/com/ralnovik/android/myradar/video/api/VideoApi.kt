/*
 * Declares a suspending Retrofit call that fetches one video's details by id.
 */
package com.ralnovik.android.myradar.video.api

import com.ralnovik.android.myradar.video.model.VideoDetails
import retrofit2.http.GET
import retrofit2.http.Path

interface VideoApi {

    companion object

    /**
     * An id like abc requests api/v1/videos/abc.json.
     */
    @GET("api/v1/videos/{videoId}.json")
    suspend fun fetchVideoDetails(
        @Path("videoId") videoId: String
    ): VideoDetails
}
