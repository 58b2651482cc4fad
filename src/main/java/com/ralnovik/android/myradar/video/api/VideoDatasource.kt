/*
 * Wraps the livestream and video-details APIs so each call runs on the IO dispatcher inside
 * runCatching, turning failures into a Result or a fallback of zero or "[]".
 */
package com.ralnovik.android.myradar.video.api

import com.ralnovik.android.myradar.video.model.VideoDetails
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import retrofit2.Response

class VideoDatasource(
    val liveStreamsApi: LiveStreamsApi,
    val videoDetailsApi: VideoApi
) {
    suspend fun addViewer(videoId: String, deviceId: String): Result<Response<Unit>> = withContext(Dispatchers.IO) {
        // A non-2xx Response still counts as success here; only thrown exceptions become a failed
        // Result.
        runCatching {
            liveStreamsApi.addViewer(videoId, deviceId)
        }
    }

    suspend fun fetchViewerCountOrZero(videoId: String): Int = withContext(Dispatchers.IO) {
        runCatching {
            liveStreamsApi.fetchViewerCount(videoId).count
        }.getOrElse {
            0
        }
    }

    suspend fun fetchLiveStreamsOrEmptyListString(isUsingTestData: Boolean): String = withContext(Dispatchers.IO) {
        runCatching {
            val response = if (isUsingTestData) {
                liveStreamsApi.fetchLiveStreamsOrTestData()
            } else {
                liveStreamsApi.fetchLiveStreams()
            }
            // Retrofit leaves body null on non-2xx responses, so those also fall back to "[]".
            response.body() ?: "[]"
        }.getOrElse {
            "[]"
        }
    }

    suspend fun getVideoDetailsFromDeepLink(deepLink: String): Result<VideoDetails> = withContext(Dispatchers.IO) {
        runCatching {
            videoDetailsApi.fetchVideoDetails(deepLink)
        }
    }

}
