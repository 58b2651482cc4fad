package com.ralnovik.android.myradar.video.api

import retrofit2.Retrofit

/**
 * Builds the video APIs on the hosts that the settings name (the source names none), so a setting
 * decides which server the videos and live streams come from.
 */
object VideoApiFactory {
    const val VIDEO_BASE_PREF = "video_base"
    const val LIVE_STREAMS_BASE_PREF = "live_streams_base"
    const val DEFAULT_VIDEO_BASE = "https://weather-videos.example/"
    const val DEFAULT_LIVE_STREAMS_BASE = "https://livestreams.example/"

    fun createVideoApi(builder: Retrofit.Builder, baseUrl: String?): VideoApi =
        builder.baseUrl(baseUrl ?: DEFAULT_VIDEO_BASE)
            .build()
            .create(VideoApi::class.java)

    /** The live-stream list is read as text, so the plain-text converter goes first. */
    fun createLiveStreamsApi(builder: Retrofit.Builder, baseUrl: String?): LiveStreamsApi =
        builder.baseUrl(baseUrl ?: DEFAULT_LIVE_STREAMS_BASE)
            .build()
            .newBuilder()
            .apply { converterFactories().add(0, PlainTextConverterFactory) }
            .build()
            .create(LiveStreamsApi::class.java)
}
