/*
 * Models a video's loading states: idle, unavailable, or loaded details with a possibly null URL.
 */
package com.ralnovik.android.myradar.video.model

sealed class VideoState {
    object Idle : VideoState()
    object Unavailable : VideoState()

    class Loaded(
        val videoDetails: VideoDetails,
        val videoUrl: String?
    ) : VideoState()
}
