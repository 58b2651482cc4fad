/*
 * Stand-in for the Google media framework's renderer-builder factory (a source-only sample
 * library, not on Maven Central): turns a Video into what ExoplayerWrapper plays, on media3.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes

object ExoplayerUtil {

    @JvmStatic
    fun createRendererBuilder(context: Context, video: Video): ExoplayerWrapper.RendererBuilder {
        val mimeType = when (video.videoType) {
            Video.VideoType.HLS -> MimeTypes.APPLICATION_M3U8
            Video.VideoType.DASH -> MimeTypes.APPLICATION_MPD
            Video.VideoType.MP4 -> MimeTypes.VIDEO_MP4
            Video.VideoType.OTHER -> null
        }
        val mediaItem = MediaItem.Builder().setUri(video.url).setMimeType(mimeType).build()
        return ExoplayerWrapper.RendererBuilder(context.applicationContext, mediaItem)
    }
}
