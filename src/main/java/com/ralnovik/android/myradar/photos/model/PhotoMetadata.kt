/*
 * Holds one photo's serializable metadata; the published text is parsed into epoch milliseconds on
 * first use, cached, then shown as relative-time text. The id is not serialized, so it stays empty
 * after decoding until a caller sets it.
 */
package com.ralnovik.android.myradar.photos.model

import com.ralnovik.android.util.formatRelativeTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import logging.Logger
import java.time.Instant
import java.time.ZonedDateTime

@Serializable
data class PhotoMetadata(
    private val published: String,
    val publisher: String,
    @SerialName("location") val locationName: String,
    val description: String = "",
    @SerialName("like_count") val likeCount: Int,
    @SerialName("flag_count") val flagCount: Int,
    @SerialName("view_count") val viewCount: Int,
    @SerialName("comment_count") val commentCount: Int,
    @Transient
    var id: String = ""
) {

    // Falls back to the current time when the published date can't be parsed
    @Transient
    private val epochMillisLazy = lazy {
        try {
            // Needs ISO text with an offset or zone ID; anything else throws and takes the
            // fallback.
            ZonedDateTime.parse(published)
                .toInstant()
                .toEpochMilli()
        } catch (t: Throwable) {
            Logger.instance.d(t)
            Instant.now().toEpochMilli()
        }
    }

    @SerialName("isFlagged")
    var flagged: Boolean = false

    @SerialName("isLiked")
    var liked: Boolean = false

    /**
     * The first call fixes the value, so a fallback time is the moment of first access, not of
     * decoding.
     */
    fun getEpochMillis() = epochMillisLazy.value

    fun getFormattedDate() = formatRelativeTime(getEpochMillis()).toString()
}
