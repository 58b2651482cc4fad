/*
 * Models a video-details JSON payload for kotlinx.serialization, with every field nullable and
 * defaulted so that absent keys decode to null instead of failing. The nested Video turns its raw
 * fields into display strings through lazy properties, each computed once per instance on first
 * read. These delegated properties have no backing field, so the serializer ignores them.
 */
package com.ralnovik.android.myradar.video.model

import com.ralnovik.android.util.formatDurationClock
import com.ralnovik.android.util.formatRelativeTime
import com.ralnovik.android.util.parseZonedDateTime
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
data class VideoDetails(val video: Video? = null)
{
    @Suppress("unused")
    @Serializable
    data class Video(
        val category: Category? = null,
        val description: String? = null,
        val duration: Int? = null,
        val encodings: List<Encoding?>? = null,
        val id: Int? = null,
        @SerialName("image_url_large") val imageUrlLarge: String? = null,
        @SerialName("image_url_medium") val imageUrlMedium: String? = null,
        @SerialName("image_url_original") val imageUrlOriginal: String? = null,
        @SerialName("image_url_small") val imageUrlSmall: String? = null,
        @SerialName("image_url_xlarge") val imageUrlXlarge: String? = null,
        @SerialName("image_url_xxlarge") val imageUrlXxlarge: String? = null,
        @SerialName("play_count") val playCount: Int? = null,
        @SerialName("published_at") val publishedAt: String? = null,
        val title: String? = null,
        @SerialName("video_identifier") val videoIdentifier: String? = null,
        @SerialName("vast_url") val vastAdTagUrl: String? = null
    )
    {
        /**
         * Picks the first encoding whose quality is "hls" in any letter case; Locale.ROOT keeps
         * the lowercasing independent of the device locale. Yields null when encodings is null or
         * nothing matches.
         */
        val hlsUrl: String? by lazy{
            encodings?.firstOrNull{it?.quality?.lowercase(Locale.ROOT) == "hls"}?.url
        }

        /**
         * Converts publishedAt to epoch milliseconds before handing it to formatRelativeTime; a
         * null at any step gives an empty string.
         */
        val formattedPublishedAt : String by lazy {
            publishedAt?.parseZonedDateTime?.toInstant()?.toEpochMilli()?.let { formatRelativeTime(it) }?.toString().orEmpty()
        }

        val formattedPlayCount : String by lazy {
            // DecimalFormat() follows the default locale, so 1234567 becomes "1,234,567" under an
            // English locale.
            playCount?.let { DecimalFormat().format(it) } ?: "0"
        }

        val formattedDuration : String by lazy {
            // A missing duration is shown as "LIVE" rather than a clock value.
            duration?.let { formatDurationClock(it.toLong()) } ?: "LIVE"
        }

        @Serializable
        data class Encoding(
            @SerialName("content_type") val contentType: String? = null,
            val height: Int? = null,
            val id: Int? = null,
            val quality: String? = null,
            val url: String? = null,
            val width: Int? = null
        )
        @Serializable
        data class Category(
            @SerialName("css_class_name") val cssClassName: String? = null,
            val id: Int? = null,
            val name: String? = null,
            val position: Int? = null,
            @SerialName("video_count") val videoCount: Int? = null
        )
    }
}
