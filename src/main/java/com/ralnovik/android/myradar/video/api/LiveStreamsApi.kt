package com.ralnovik.android.myradar.video.api

import com.ralnovik.android.myradar.video.model.FetchViewerCountResult
import kn.f_2
import kn.p_2
import kn.s_2
import kn.t_2
import retrofit2.Response

interface LiveStreamsApi {
    companion object {
        private const val VIDEO_LIVESTREAMS_PUBLISHED = "v2/livestreams/published"
    }


    /**
     * The name strings must match the {videoId} and {deviceId} placeholders in these paths.
     */
    @f_2("$VIDEO_LIVESTREAMS_PUBLISHED/{videoId}/viewers/count")
    suspend fun fetchViewerCount(@s_2("videoId") videoId: String): FetchViewerCountResult

    @p_2("$VIDEO_LIVESTREAMS_PUBLISHED/{videoId}/viewers/{deviceId}")
    suspend fun addViewer(
        @s_2("videoId") videoId: String,
        @s_2("deviceId") deviceId: String
    ): Response<Unit>

    @f_2(VIDEO_LIVESTREAMS_PUBLISHED)
    suspend fun fetchLiveStreams(): Response<String>

    /**
     * Same path as fetchLiveStreams. Only the "request-test-data" argument differs, and it
     * defaults to true.
     */
    @f_2(VIDEO_LIVESTREAMS_PUBLISHED)
    suspend fun fetchLiveStreamsOrTestData(
        @t_2("request-test-data") requestTestData: Boolean = true
    ): Response<String>

}
