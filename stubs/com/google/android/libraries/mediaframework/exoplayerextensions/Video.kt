/*
 * Stand-in for the Google media framework's Video (a source-only sample library, not on Maven
 * Central): the address of a stream and its kind.
 */
package com.google.android.libraries.mediaframework.exoplayerextensions

class Video(val url: String, val videoType: VideoType) {
    enum class VideoType { DASH, HLS, MP4, OTHER }
}
